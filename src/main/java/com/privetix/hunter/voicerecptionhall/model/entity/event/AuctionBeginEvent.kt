package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The auction of auctionId began with the user bid on the auction seat (room message 55, BaseVoiceRoomActionHandler).
 */
class AuctionBeginEvent(val auctionId: String, val bid: String)
