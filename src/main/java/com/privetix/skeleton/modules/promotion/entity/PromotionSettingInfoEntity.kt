package com.privetix.skeleton.modules.promotion.entity

/**
 * 推广设置：单价、预算及其上下限（元），预计排名和曝光，提示文案
 */
data class PromotionSettingInfoEntity(
        var unitPriceFormat: Float = 0f,
        var minPriceLimitFormat: Float = 0f,
        var maxPriceLimitFormat: Float = 0f,
        var minScaleFormat: Float = 0f,
        var minBudgetLimitFormat: Float = 0f,
        var spreadBudgetFormat: Float = 0f,
        var spreadBudgetMsg: String = "",
        var spreadBudgetMsgDot: Int = 0,
        var rank: String = "",
        var exposure: String = "",
        var toastLimit: Float = 0f,
        var toastLog: String = "",
        var toastPopLog: String = ""
)
