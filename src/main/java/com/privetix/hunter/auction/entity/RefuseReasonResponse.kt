package com.privetix.hunter.auction.entity

/**
 * The reasons a manager can give when refusing an auction application, as the server lists them.
 * Written from its callers (ApplyAuctionListPresenter maps list to RefuseReasonEntity).
 */
class RefuseReasonResponse(var list: List<String> = emptyList())
