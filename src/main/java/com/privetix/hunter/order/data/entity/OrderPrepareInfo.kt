/*
 * Pairs buyer and hunter fields for one order: a bid, status code and ready time each.
 */
package com.privetix.hunter.order.data.entity

data class OrderPrepareInfo(
        val id: String,
        val orderId: String,
        val buyerBid: String,
        val hunterBid: String,
        val buyerStatus: Int,
        val hunterStatus: Int,
        val buyerReadyTime: Long,
        val hunterReadyTime: Long)
