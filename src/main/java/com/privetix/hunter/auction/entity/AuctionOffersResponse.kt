package com.privetix.hunter.auction.entity

import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity

/**
 * The offers made on an auction so far, as the server orders them. Written from its callers
 * (AuctionDetailPresenter shows list in the goods detail).
 */
class AuctionOffersResponse(var list: MutableList<JoinAuctionEntity> = mutableListOf())
