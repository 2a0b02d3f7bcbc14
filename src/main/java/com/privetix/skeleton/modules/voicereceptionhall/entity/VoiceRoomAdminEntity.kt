package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 语音房管理员：用户信息和在房间里的身份
 */
data class VoiceRoomAdminEntity(
        var user: BaseUserInfo? = null,
        var voiceRoomMember: VoiceRoomMemberEntity? = null
)
