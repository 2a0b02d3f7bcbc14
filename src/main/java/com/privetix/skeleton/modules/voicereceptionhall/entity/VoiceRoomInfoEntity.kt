package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音房信息实体
 *
 */

data class VoiceRoomInfoEntity(

    var voiceRoom: VoiceRoomEntity? = null,
    var voiceRoomBackgroundImg: VoiceHallBackground? = null,
    var administratorList: MutableList<VoiceRoomAdminEntity>? = null,
    var voiceRoomBulletin: VoiceRoomBulletinEntity? = null)
