package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音房 列表信息
 */
data class  VoiceRoomListAdminEntity(

    //管理员列表信息
    val administratorList: MutableList<VoiceRoomAdminEntity>? = null
)
