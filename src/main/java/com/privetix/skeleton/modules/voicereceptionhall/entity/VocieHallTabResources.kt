package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomItemBean

/**
 * The resource positions block shown at the top of a voice hall tab (VoiceHallTabBinder).
 */
data class VocieHallTabResources(
    var voiceRoomResourcePositionList: ArrayList<HomePageVoiceRoomItemBean>? = null
)
