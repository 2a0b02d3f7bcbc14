package com.privetix.hunter.auction.entity

/**
 * One lot of the auction list in its new order, as AuctionListPresenter.sortAuctions sends it
 * (JSON): the auction id and its 1-based position. Written from its caller.
 */
data class SimpleAuctionGood(val id: String, val sort: Int)
