/*
 * Wraps a single nullable VoiceRoomEntity in an immutable data holder.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity

data class CategoryManualOrderBean(
    val voiceRoom: VoiceRoomEntity?
)
