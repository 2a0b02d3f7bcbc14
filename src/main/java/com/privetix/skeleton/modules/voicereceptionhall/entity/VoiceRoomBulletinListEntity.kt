package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音房公告列表
 */
data class VoiceRoomBulletinListEntity(
        var list: MutableList<VoiceRoomBulletinEntity>? = null
)
