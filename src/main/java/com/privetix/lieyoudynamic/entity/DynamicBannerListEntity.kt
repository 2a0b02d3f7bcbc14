/*
 * Wraps a non-null list of banners; data class equality compares that list.
 */
package com.privetix.lieyoudynamic.entity

data class DynamicBannerListEntity(
    var list: List<DynamicBannerEntity>
)
