package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * A price was offered in roomId: the entrance price and the current offer (room message 35, BaseVoiceRoomActionHandler).
 */
class AuctionOfferPriceEvent(val roomId: String, val entrancePrice: Int, val currentOfferPrice: Int)
