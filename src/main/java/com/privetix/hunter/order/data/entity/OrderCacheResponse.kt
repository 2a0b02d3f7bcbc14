/*
 * Groups a required OrderEntity, a HunterCache user and a List<Any> actionInfo whose items callers
 * must cast.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.OrderEntity

data class OrderCacheResponse(val order: OrderEntity,
                              val user: HunterCache,
                              val actionInfo: List<Any>)
