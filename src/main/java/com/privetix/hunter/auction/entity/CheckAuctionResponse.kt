package com.privetix.hunter.auction.entity

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

/**
 * Body of the auction endpoint VoiceRoomService parses into it: the room's auction as the check
 * finds it (code 1: its result) and the gift it is auctioned for. Written from its callers
 * (CommonVoiceRoomPresenter.registerRoomEvents reads both).
 */
class CheckAuctionResponse(
        var hunterVoiceRoomAuction: HunterVoiceRoomAuctionEntity? = null,
        var gift: GiftEntity? = null
)
