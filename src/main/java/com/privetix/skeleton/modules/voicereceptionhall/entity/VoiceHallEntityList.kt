/*
 * Bundles an optional list of voice hall items with an optional list of home-page voice room
 * resource-position items.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomItemBean

data class VoiceHallEntityList(
    var voiceRoomList: List<VoiceHallEntity>? = null,
    //新的列表资源位
    var voiceRoomResourcePositionList: ArrayList<HomePageVoiceRoomItemBean>? = null
)
