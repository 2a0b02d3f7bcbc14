package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * 拍卖礼物数的限制：封顶数、最小数和倍数；出价确认时还有价格和币种（未给出时为空）。
 * Written from its callers (AuctionManager.applyAuctionCheck, CommonVoiceRoomFragment.showBidResult).
 */
data class AuctionCheckEntity(
        var topGiftCnt: Int = 1,
        var minGiftCnt: Int = 1,
        var giftTimes: Int = 1,
        var price: Int? = null,
        var coinType: Int? = null
)
