package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The auction's bid countdown ended (the room page's auction layout).
 */
class AuctionEndCountDownEvent
