package com.privetix.hunter.auction.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

/**
 * One auction application waiting for audit: the applied lot (its audit record: id, title,
 * details, gift count), its gift and the applicant. refuseReasons are the reasons a manager can
 * pick when refusing it (filled in by ApplyAuctionListPresenter). Written from its callers.
 */
class AuctionApplies(
        var hunterVoiceRoomAuctionAudit: HunterVoiceRoomAuctionEntity = HunterVoiceRoomAuctionEntity(),
        var gift: GiftEntity = GiftEntity(),
        var user: BaseUserInfo = BaseUserInfo()
) {
    @Transient
    var refuseReasons: List<RefuseReasonEntity> = emptyList()
}
