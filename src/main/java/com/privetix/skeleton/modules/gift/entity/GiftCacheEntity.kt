/*
 * Records one cached gift by hash, id, version and webp string; every field is reassignable.
 */
package com.privetix.skeleton.modules.gift.entity

data class GiftCacheEntity(var giftHash: String, var giftId: Int, var giftVersion: Int, var webp: String)
