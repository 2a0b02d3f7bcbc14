/*
 * Pairs one category config with the list of its options.
 */
package com.privetix.hunter.order.data.entity

data class CategoryConfigList(
        val hunterSystemCategoryConfig:CategoryConfig,
        val hunterSystemCategoryConfigOptionList:MutableList<CategoryConfigOption>
)
