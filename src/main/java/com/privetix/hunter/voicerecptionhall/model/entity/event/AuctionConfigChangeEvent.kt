package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The room's auction config (minimum count, group) changed (room message 33, BaseVoiceRoomActionHandler).
 */
class AuctionConfigChangeEvent
