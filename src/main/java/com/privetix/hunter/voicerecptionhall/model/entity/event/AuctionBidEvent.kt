package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The own bid was placed; groupIndex is 0 while the join list is empty, else 1 (CommonVoiceRoomFragment).
 */
class AuctionBidEvent(val groupIndex: Int)
