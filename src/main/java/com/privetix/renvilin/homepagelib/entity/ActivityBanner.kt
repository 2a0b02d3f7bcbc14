/*
 * Immutable data holder grouping a banner's text, URL, reminder and background image strings.
 */
package com.privetix.renvilin.homepagelib.entity

data class ActivityBanner (
    val bannerText: String,
    val bannerUrl: String,
    val bannerRemind: String,
    val bannerBackgroundImage:String
)
