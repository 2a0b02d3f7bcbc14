package com.privetix.hunter.voicerecptionhall.model.entity.event

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * A noble member (bid, of the given rank) sent a danmaku with content (room message 28,
 * BaseVoiceRoomActionHandler); operateEntity is the sender's member entry in the room.
 */
class NoBilityDanmakuEvent(val bid: String, val content: String, val rank: Int, val operateEntity: VoiceRoomOperateEntity)
