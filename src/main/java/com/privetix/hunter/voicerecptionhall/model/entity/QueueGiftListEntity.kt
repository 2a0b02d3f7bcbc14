package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * The gifts that buy a place in a room's line-up, and the one set for each line (GiftTabFragment's
 * boss and hunter pages).
 */
class QueueGiftListEntity(
        val giftList: MutableList<GiftEntity?>? = null,
        val bossGiftId: Int = 0,
        val hunterGiftId: Int = 0
)
