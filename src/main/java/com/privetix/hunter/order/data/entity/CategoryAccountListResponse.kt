package com.privetix.hunter.order.data.entity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
data class CategoryAccountListResponse(
        val list: List<CategoryAccount>
)
