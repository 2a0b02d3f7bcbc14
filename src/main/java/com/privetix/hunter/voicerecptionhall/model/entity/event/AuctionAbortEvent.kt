package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The room's auction was aborted (room message 53, BaseVoiceRoomActionHandler).
 */
class AuctionAbortEvent
