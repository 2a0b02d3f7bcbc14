package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The room's rocket countdown (seconds) started (room message 30, BaseVoiceRoomActionHandler).
 */
class VoiceRoomRocketCountEvent(val countDown: Int)
