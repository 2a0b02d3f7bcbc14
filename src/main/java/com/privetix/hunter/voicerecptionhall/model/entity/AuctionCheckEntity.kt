package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * 拍卖礼物数的限制：封顶数、最小数和倍数。
 * Written from its caller (AuctionManager.applyAuctionCheck).
 */
data class AuctionCheckEntity(
        var topGiftCnt: Int = 1,
        var minGiftCnt: Int = 1,
        var giftTimes: Int = 1
)
