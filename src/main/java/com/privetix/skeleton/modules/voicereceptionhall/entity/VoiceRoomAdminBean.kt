/*
 * Wraps a response code, a message and a VoiceRoomListAdminEntity payload together.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

data class VoiceRoomAdminBean(
    var code: Int,
    val msg: String,
    val data: VoiceRoomListAdminEntity
)
