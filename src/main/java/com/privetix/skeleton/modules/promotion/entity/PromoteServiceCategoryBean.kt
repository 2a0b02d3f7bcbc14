package com.privetix.skeleton.modules.promotion.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

/**
 * One category in the promotion application list. applyStatus: -2 not allowed, -1 can apply,
 * 0 under review, 1 joined; isSelected is the user's pick in the list.
 */
data class PromoteServiceCategoryBean(
        val hunterSystemCategory: HunterSystemCategoryEntity,
        val applyStatus: Int = -1,
        var isSelected: Boolean = false
)
