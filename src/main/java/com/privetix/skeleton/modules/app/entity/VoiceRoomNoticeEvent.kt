/*
 * Carries a voice-room notice as mutable data, and Kotlin derives equality, copy and toString from
 * its properties.
 */
package com.privetix.skeleton.modules.app.entity

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftIconEntity

/**
 * Only lotteryGift and gift may be left out when constructing, and both then default to null.
 */
data class VoiceRoomNoticeEvent(
    var msg: String,
    var nickname: String,
    var toNickname: String,
    var giftIcon: GiftIconEntity,
    var giftNum: Int,
    var roomId: String,
    var limitTime: Int,
    var icon: String,
    var lotteryGift: GiftEntity? = null,
    var gift: List<GiftEntity>? = null
)
