package com.privetix.hunter.order.data.entity

/**
 * CouponList is var, so the whole list can be replaced after construction.
 */
data class DispatchOrderCouponList(
        var CouponList: List<CouponEntity>
)
