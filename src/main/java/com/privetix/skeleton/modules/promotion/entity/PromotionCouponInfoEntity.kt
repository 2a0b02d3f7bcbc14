package com.privetix.skeleton.modules.promotion.entity

/**
 * 推广充值时可用和不可用的红包
 */
data class PromotionCouponInfoEntity(
        var usableList: MutableList<PromotionCouponEntity> = mutableListOf(),
        var unusableList: MutableList<PromotionCouponEntity> = mutableListOf()
)
