/*
 * Wraps a nullable banner list; toString prints null when no list is set.
 */
package com.privetix.renvilin.homepagelib.entity

data class HomePageVoiceRoomBannerList(var bannerList: List<HomePageVoiceRoomBannerEntity>?) {
    override fun toString(): String {
        return "HomePageVoiceRoomBannerList(bannerList=$bannerList)"
    }

}
