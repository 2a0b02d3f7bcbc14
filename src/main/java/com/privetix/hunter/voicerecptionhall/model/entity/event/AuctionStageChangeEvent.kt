package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The auction of the room moved from one stage to another (posted by AuctionManager).
 */
class AuctionStageChangeEvent(val before: Int, val current: Int)
