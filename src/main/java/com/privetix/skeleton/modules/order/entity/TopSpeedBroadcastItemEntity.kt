package com.privetix.skeleton.modules.order.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * One line of the top-speed order broadcast: the hunter who took an order (serviceUser) or the
 * user who placed it (payUser), the top-speed order's game and options, and the order's count
 * and unit.
 */
data class TopSpeedBroadcastItemEntity(
        var serviceUser: BaseUserInfo? = null,
        var payUser: BaseUserInfo? = null,
        var topSpeedOrder: TopSpeedOrderEntity? = null,
        var order: OrderEntity? = null
)
