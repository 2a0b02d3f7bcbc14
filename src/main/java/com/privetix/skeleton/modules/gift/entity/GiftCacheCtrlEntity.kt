/*
 * Pairs a list of cached gift records with a packet file hash string; both default to empty.
 */
package com.privetix.skeleton.modules.gift.entity

data class GiftCacheCtrlEntity(val giftList: List<GiftCacheEntity> = mutableListOf(), val packetFileHash : String = "")
