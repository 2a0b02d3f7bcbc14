package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

/**
 * 拍卖房的拍卖信息：进行中的拍卖及其礼物和上拍用户、规则、出价列表、出价倍数配置、房间的拍卖设置、
 * 当前用户的送礼设置，以及出价和申请上拍的用户。
 * Written from its caller (AuctionManager.applyRoomInfo).
 */
data class AuctionRoomInfoEntity(
        var voiceRoomAuction: HunterVoiceRoomAuctionEntity? = null,
        var gift: GiftEntity? = null,
        var user: BaseUserInfo? = null,
        var auctionRule: String? = null,
        var joinAuctionList: MutableList<JoinAuctionEntity> = mutableListOf(),
        var offerPriceConfig: OfferPriceConfig? = null,
        var voiceRoomExt: VoiceRoomExt? = null,
        var voiceRoomUserGiftSetting: UserGiftSetting? = null,
        var bidList: BidList? = null
) {
    data class OfferPriceConfig(
            var text: String? = null,
            var timesConfig: List<Int>? = null
    )

    data class VoiceRoomExt(
            var auctionMinLimit: Int = 1,
            var auctionGroup: Int = 1
    )

    data class UserGiftSetting(
            var times: Int = 0,
            var isNotice: Int = 0,
            var isResetTimes: Int = 0
    )

    data class BidList(
            var auctionBids: List<String>? = null,
            var applyAuctionBids: List<String>? = null
    )
}
