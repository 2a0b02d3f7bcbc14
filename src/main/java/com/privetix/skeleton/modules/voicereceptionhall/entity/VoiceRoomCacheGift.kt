package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * One voice-room gift file to keep on the device, named like the entries of the gift file cache
 * control (GiftCacheEntity): the gift, its version, the file's hash and its webp address.
 */
data class VoiceRoomCacheGift(var giftId: Int = 0, var giftVersion: Int = 0, var giftHash: String = "", var webp: String = "")
