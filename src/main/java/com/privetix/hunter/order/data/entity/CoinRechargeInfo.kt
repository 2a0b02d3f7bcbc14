package com.privetix.hunter.order.data.entity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
data class CoinRechargeInfo(
        val productId: String,
        val money: Int,
        val renvilinCoin: Int,
        var select: Boolean
)
