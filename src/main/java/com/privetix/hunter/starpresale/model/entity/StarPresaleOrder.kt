/*
 * Holds one immutable presale order: payer and recipient ids, payment-channel references, money
 * amounts kept as strings with formatted copies, order and pay times, and a numeric status.
 */
package com.privetix.hunter.starpresale.model.entity

/**
 * As a data class, equality and hashing compare all seventeen fields, and changing any value means
 * calling copy().
 */
data class StarPresaleOrder(
    val id: String,
    val payBid: String,        // 付款者用户id
    val toBid: String,
    val payType: String,
    val thirdId: String,
    val payCenterId: String,
    val couponId: String,      // 优惠券id
    val payMoney: String,      // 实际支付金额
    val chargeMoney: String,   // 应收款
    val walletPayMoney: String,// 钱包支付金额
    val thirdPayMoney: String, // 第三方支付金额
    val orderTime: String,
    val payTime: String,
    val status: Int,
    val chargeMoneyFormat: String,
    val payMoneyFormat: String,
    val walletPayMoneyFormat: String
)
