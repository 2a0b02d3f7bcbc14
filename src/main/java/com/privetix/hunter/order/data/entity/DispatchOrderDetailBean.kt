/*
 * Bundles the user, hunter, order and coupon of one dispatch order detail; all four fields are
 * non-null and reassignable.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity

data class DispatchOrderDetailBean(
        var user: BaseUserInfo,
        var hunter: HunterEntity,
        var order: OrderEntity,
        var coupon: CouponEntity
)
