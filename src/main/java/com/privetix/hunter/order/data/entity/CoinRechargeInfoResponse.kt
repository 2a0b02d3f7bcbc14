package com.privetix.hunter.order.data.entity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
data class CoinRechargeInfoResponse(
        val chargeFaceList: List<CoinRechargeInfo>,
        val default: String
)
