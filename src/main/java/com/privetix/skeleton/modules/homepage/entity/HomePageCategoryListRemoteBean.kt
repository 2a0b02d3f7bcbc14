package com.privetix.skeleton.modules.homepage.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity

/**
 * All categories for the category page, split into games and entertainment, with the voice room
 * that takes manual orders (null when there is none).
 */
data class HomePageCategoryListRemoteBean(
    var gameList: List<HunterSystemCategoryEntity> = emptyList(),
    var entertainmentList: List<HunterSystemCategoryEntity> = emptyList(),
    var voiceRoom: VoiceRoomEntity? = null
)
