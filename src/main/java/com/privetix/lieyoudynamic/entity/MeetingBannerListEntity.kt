package com.privetix.lieyoudynamic.entity

/**
 * The banners of the square's sociality (相亲相爱) page; null or empty when there are none.
 */
data class MeetingBannerListEntity(
    var banner: MutableList<DynamicBannerEntity>? = null
)
