package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * 一场拍卖的出价列表。
 * Written from its callers (AuctionPresenter hands list to AuctionManager and to the room view).
 */
data class JoinAuctionListEntity(
        var list: MutableList<JoinAuctionEntity> = mutableListOf()
)
