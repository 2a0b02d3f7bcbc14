/*
 * Holds two picture strings and an integer isApply, defaulting to empty strings and zero.
 */
package com.privetix.renvilin.homepagelib.entity

data class AreaSetting(
        var titlePic: String = "",
        var isApply: Int = 0,
        var areaButtonPic: String = ""
)
