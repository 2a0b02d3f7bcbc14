package com.privetix.hunter.auction.entity

/**
 * The room's auction applications waiting for a manager's audit (null or empty: none). Written
 * from its callers (ApplyAuctionListPresenter).
 */
class AuctionApplyResponse(var list: List<AuctionApplies>? = null)
