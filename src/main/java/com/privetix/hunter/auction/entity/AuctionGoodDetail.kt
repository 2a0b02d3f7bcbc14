package com.privetix.hunter.auction.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

/**
 * 一件拍品的详情：拍卖本身、所用礼物和上拍用户。
 * Written from its callers (AuctionManager.applyGoodDetail, AuctionListPresenter, AuctionListFragment).
 */
data class AuctionGoodDetail(
        var hunterVoiceRoomAuction: HunterVoiceRoomAuctionEntity = HunterVoiceRoomAuctionEntity(),
        var gift: GiftEntity = GiftEntity(),
        var user: BaseUserInfo = BaseUserInfo()
) {
    /** True while the auction list is being reordered (AuctionListFragment's edit mode); not sent. */
    @Transient
    var isEditing: Boolean = false
}
