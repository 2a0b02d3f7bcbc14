package com.privetix.hunter.order.data.entity

/**
 * 接单设置
 */
data class HunterCategory(
    val id: Int,
    val bid: Long,
    val categoryId: Int,
    val categoryName: String,
    val categoryType: Int,
    var selected: Boolean
)
