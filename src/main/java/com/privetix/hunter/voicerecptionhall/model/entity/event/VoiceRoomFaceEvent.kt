package com.privetix.hunter.voicerecptionhall.model.entity.event

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity

/**
 * A member (bid) sent an expression (face) in the room; the seat showing that member plays it.
 */
class VoiceRoomFaceEvent(val bid: String?, val face: VoiceRoomExpressEntity)
