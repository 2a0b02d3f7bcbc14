/*
 * Wraps a reassignable list of coupon entities in one holder.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.CouponEntity

data class DispatchOrderCouponList(
        var CouponList: List<CouponEntity>
)
