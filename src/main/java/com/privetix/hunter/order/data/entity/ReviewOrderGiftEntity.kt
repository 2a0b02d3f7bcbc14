/*
 * Pairs two optional GiftEntity values, named big and small, each with its own Int count.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.gift.entity.GiftEntity

data class ReviewOrderGiftEntity(
    val bigGift: GiftEntity?,
    val bigGiftNumber: Int,
    val smallGift: GiftEntity?,
    val smallGiftNumber:Int
)
