package com.privetix.hunter.order.data.entity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
data class BlackStatusEntity(
        val isBlack: Int,
        var black: Int
)
