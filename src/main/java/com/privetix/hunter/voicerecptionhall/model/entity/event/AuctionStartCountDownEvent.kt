package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The auction's start countdown began (room message 50, BaseVoiceRoomActionHandler).
 */
class AuctionStartCountDownEvent
