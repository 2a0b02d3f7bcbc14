package com.privetix.skeleton.modules.promotion.entity

/**
 * 推广账户充值金额选项（元）
 */
data class ChargeMoneyEntity(
        var money: Float = 0f,
        var giveMoney: Int = 0,
        var isSelected: Boolean = false
)
