package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * The reply of the gift API's get_gift_local_file: the voice-room gift files to keep on the
 * device. giftLocalFile is null when the reply names none.
 */
data class VoiceRoomAllCacheGift(var giftLocalFile: List<VoiceRoomCacheGift>? = null)
