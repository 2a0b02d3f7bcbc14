/*
 * Groups an order with its config list, the hunter and user profiles, and an evaluation that may
 * be absent.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.order.entity.Config
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateEntity

/**
 * Both orderEvaluate and haveEvaluateOrderAudit are nullable, so readers must handle null.
 */
data class OrderDetailResponse(
        val order: OrderEntity,
        val orderConfigs: List<Config>,
        val hunter: TalkUserInfo,
        val user: TalkUserInfo,
        val orderEvaluate: OrderEvaluateEntity?,
        val haveEvaluateOrderAudit: Boolean?
)
