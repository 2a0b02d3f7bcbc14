package com.privetix.hunter.auction.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 拍卖出价列表：按服务端顺序的出价用户。
 * Written from its callers (AuctionPresenter reads list[].user.bid).
 */
data class AuctionResponse(
        var list: List<AuctionBidder> = emptyList()
) {
    data class AuctionBidder(
            var user: BaseUserInfo = BaseUserInfo()
    )
}
