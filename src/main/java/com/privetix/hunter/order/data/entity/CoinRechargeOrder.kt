/*
 * An immutable data record of one coin recharge order, with its payment amounts, identifiers,
 * timestamps, platform code and status.
 */
package com.privetix.hunter.order.data.entity

data class CoinRechargeOrder(
    val id: String,
    val payBid: String,
    val toBid: String,
    val payType: Int,
    val thirdId: String,
    val payCenterId: String,
    val payTime: String,
    val chargeNumber: Int,
    val payMoney: Int,
    val walletPayMoney: Int,
    val thirdPayMoney: Int,
    val orderTime: Long,
    val os: Int,
    val status: String)
