package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * 一条拍卖出价：出价用户、所送礼物及其数量。
 * Written from its callers (AuctionOfferAdapter, ProfileClickListener, BidClickListener, AuctionManager).
 */
data class JoinAuctionEntity(
        var user: BaseUserInfo = BaseUserInfo(),
        var gift: GiftEntity = GiftEntity(),
        var hunterVoiceRoomAuctionCoinLog: AuctionCoinLog = AuctionCoinLog()
) {
    data class AuctionCoinLog(
            var giftNum: Int = 0
    )
}
