package com.privetix.usercenter.person.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.ranklist.entity.RankEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity

/**
 * Every field may be null, and the ranking is held as text. voiceRoom is the room the user is live
 * in, if any.
 */
data class RankUserItem(
    var rank: RankEntity?,
    var user :BaseUserInfo?,
    var ranking : String ?,
    var voiceRoom: VoiceRoomEntity? = null
)
