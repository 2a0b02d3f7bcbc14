package com.privetix.skeleton.modules.promotion.entity

/**
 * One promotion activity a hunter can join with its services: the activity itself and the
 * hunter's application status for it (-2 not allowed, -1 can apply, 0 under review, 1 joined);
 * isSelected is the user's pick in the tab list.
 */
data class PromoteOrderCategoryListBean(
        val hunterPromotion: HunterPromotionBean = HunterPromotionBean(),
        val applyStatus: Int = -1,
        var isSelected: Boolean = false
)

/**
 * A promotion activity: its id and name, the banner, intro and background pictures, the page
 * background colour (#rrggbb) and the last time (seconds) to apply; the discount type, the period
 * (formatted start and end) and how many hunters joined out of the limit.
 */
data class HunterPromotionBean(
        val promotionId: String = "",
        val activityName: String = "",
        val activityBanner: String = "",
        val introduceImg: String = "",
        val backgroundImg: String = "",
        val backgroundColor: String? = null,
        val applyEndTime: Long = 0,
        val discountTypeMsg: String = "",
        val startTimeFormat: String = "",
        val endTimeFormat: String = "",
        val joinNumber: Int = 0,
        val limitNumber: Int = 0
)
