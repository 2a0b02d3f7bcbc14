package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The room's rocket changed state (room message 29, BaseVoiceRoomActionHandler): its launch status,
 * countdown, collected gift score, type and id.
 */
class VoiceRoomRocketChangeEvent(val launchStatus: Int, val countDown: Int, val giftScore: Int, val rocketType: Int, val rocketId: String)
