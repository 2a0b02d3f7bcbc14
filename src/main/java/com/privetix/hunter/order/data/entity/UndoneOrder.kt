/*
 * Bundles one unfinished order with its optional top-speed order and dispatch-link details, either
 * of which may be null.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.order.entity.TopSpeedOrderEntity

data class UndoneOrder(val order: OrderEntity, //订单信息
                       val topSpeedOrder: TopSpeedOrderEntity?, //光速开黑订单信息
                       val orderPrepare: OrderPrepareInfo? //派单链接信息
)
