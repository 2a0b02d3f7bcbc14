/*
 * Groups banner entities and a rocket entry with display and permission flags.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

data class VoiceRoomBannerList(
        var isShow: Int? = 0,
        var permission: String? = "0",
        var voiceRoomBanner: List<VoiceRoomBannerEntity>? = null,
        var rocket: RocketUrlEntity? = null
)
