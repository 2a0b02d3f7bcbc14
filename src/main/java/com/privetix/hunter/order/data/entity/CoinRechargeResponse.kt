/*
 * Wraps a recharge order with an integer pay-center id and signature string.
 */
package com.privetix.hunter.order.data.entity

data class CoinRechargeResponse(
    val order: CoinRechargeOrder,
    val payCenterId: Int,
    val sign: String
)
