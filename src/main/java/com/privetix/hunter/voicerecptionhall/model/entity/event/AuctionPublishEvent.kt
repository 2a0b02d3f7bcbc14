package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The auction of auctionId was published with its gift and the auctioned user (room message 52, BaseVoiceRoomActionHandler).
 */
class AuctionPublishEvent(val auctionId: String, val status: Int, val giftIcon: String, val giftNum: Int, val nickname: String, val portraitUrl: String)
