package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.CouponEntity

/**
 * The server's coupon (red packet) list.
 */
data class CouponResponse(
        val couponList: List<CouponEntity> = listOf()
)
