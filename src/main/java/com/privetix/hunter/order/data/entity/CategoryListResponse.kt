package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
data class CategoryListResponse(
        val list: List<HunterSystemCategoryEntity>
)
