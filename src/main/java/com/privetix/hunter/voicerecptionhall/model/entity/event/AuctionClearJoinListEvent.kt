package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The auction's join list was cleared (room message 51, BaseVoiceRoomActionHandler).
 */
class AuctionClearJoinListEvent
