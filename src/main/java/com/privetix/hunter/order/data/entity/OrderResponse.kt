/*
 * Pairs an order with a pay center id and a sign string.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.OrderEntity

data class OrderResponse(val order: OrderEntity,
                         val payCenterId: Int,
                         val sign: String
)
