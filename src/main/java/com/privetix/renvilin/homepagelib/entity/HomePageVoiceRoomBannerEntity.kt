/*
 * Pairs a required VoiceRoomEntity with a required IndexVoiceRoomBannerEntity, using data-class
 * equality and string form.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity

data class HomePageVoiceRoomBannerEntity(var voiceRoom: VoiceRoomEntity
                                         , var indexVoiceRoomBanner: IndexVoiceRoomBannerEntity)
