/*
 * Describes one service: category, type and theme ids plus three pricing modes, each with a price,
 * a unit and a separate formatted integer.
 */
package com.privetix.hunter.order.data.entity

/**
 * Only selected is var, so it can be toggled in place; hunterAreaInfo may be null.
 */
data class HunterService(
    val id: Int,
    val categoryName: String,
    val categoryId: Int,
    val timeModePrice: Int,
    val timeModeUnit: String,
    val roundModePrice: Int,
    val roundModeUnit: String,
    val frequencyModePrice: Int,
    val frequencyModeUnit: String,
    val serviceTypeId: Int,
    val serviceType: String,
    val serviceTypeFormat: String,
    val themeName: String,
    val themeServiceId: Int,
    val timeModePriceFormat: Int,
    val roundModePriceFormat: Int,
    val frequencyModePriceFormat: Int,
    val hunterAreaInfo: HunterServiceAreaInfo?,
    var selected: Boolean
)
