/*
 * Banner and card lists default to null; cardBehaviorThreshold defaults to zero.
 */
package com.privetix.lieyoudynamic.entity

data class DynamicFindListEntity(
    var bannerList: List<DynamicBannerEntity>? = null,
    var cardList: List<DynamicFindEntity>? = null,
    var cardBehaviorThreshold: Int = 0
)
