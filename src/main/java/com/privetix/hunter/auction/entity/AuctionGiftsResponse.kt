package com.privetix.hunter.auction.entity

import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * The gifts an auction's base price can be set in (the apply dialog's gift wheel). Written from
 * its callers (AuctionApplyPresenter.loadGifts).
 */
class AuctionGiftsResponse(var giftList: MutableList<GiftEntity> = mutableListOf())
