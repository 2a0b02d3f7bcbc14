/*
 * Pairs a required OrderEntity with a TalkUserInfo that may be null, unlike the required user in
 * OrderCacheResponse.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.order.entity.OrderEntity

data class OrderCacheResponseUpScore(val order: OrderEntity,
                                     val user: TalkUserInfo?)
