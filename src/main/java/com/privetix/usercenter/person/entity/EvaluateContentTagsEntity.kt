/*
 * Pairs one evaluation summary with its list of evaluation tags; neither field may be null.
 */
package com.privetix.usercenter.person.entity

import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateTagEntity

data class EvaluateContentTagsEntity(
        var evaluateContent: EvaluateContent,
        var tags: List<OrderEvaluateTagEntity>
)
