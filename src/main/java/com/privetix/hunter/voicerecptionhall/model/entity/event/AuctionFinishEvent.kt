package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The room's auction finished (room message 54, BaseVoiceRoomActionHandler).
 */
class AuctionFinishEvent
