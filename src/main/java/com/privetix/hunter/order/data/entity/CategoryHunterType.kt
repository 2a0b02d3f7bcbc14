package com.privetix.hunter.order.data.entity

/**
 * @param categoryCode 打手等级代码 (HunterCategoryTypes)
 * @param categoryName 打手等级名称
 * @param selectFlag   1 为可选
 */
data class CategoryHunterType(
        val categoryCode: String,
        val categoryName: String,
        val selectFlag: Int
)
