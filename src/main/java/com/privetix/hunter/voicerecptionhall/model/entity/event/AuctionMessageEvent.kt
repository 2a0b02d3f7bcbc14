package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * An auction status message is to be sent to the room (AuctionOpenResultHandler: 1 when the auction opened).
 */
class AuctionMessageEvent(val auctionStaus: Int)
