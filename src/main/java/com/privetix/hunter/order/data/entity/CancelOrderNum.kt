package com.privetix.hunter.order.data.entity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
data class CancelOrderNum(
        val msg: String,
        val number: Int,
        val money: Int
)
