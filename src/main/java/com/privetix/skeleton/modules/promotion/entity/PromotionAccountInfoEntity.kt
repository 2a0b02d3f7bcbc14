package com.privetix.skeleton.modules.promotion.entity

/**
 * 推广账户信息：余额文字、红包提示和可选的充值金额
 */
data class PromotionAccountInfoEntity(
        var spreadWallet: String = "",
        var couponMsg: String = "",
        var chargeMoneyList: MutableList<ChargeMoneyEntity> = mutableListOf()
)
