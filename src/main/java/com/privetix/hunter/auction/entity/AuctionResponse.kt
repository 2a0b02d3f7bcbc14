package com.privetix.hunter.auction.entity

/**
 * 拍卖列表：按服务端顺序的拍品（拍卖、礼物和上拍用户）。
 * Written from its callers (AuctionPresenter reads list[].user.bid, AuctionListPresenter shows the
 * list as AuctionGoodDetail rows).
 */
data class AuctionResponse(
        var list: List<AuctionGoodDetail> = emptyList()
)
