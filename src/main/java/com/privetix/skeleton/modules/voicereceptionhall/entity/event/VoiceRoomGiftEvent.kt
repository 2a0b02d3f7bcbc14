package com.privetix.skeleton.modules.voicereceptionhall.entity.event

/**
 * A gift notice for the room pages: a positive type opens the coupon-gift dialog with info,
 * otherwise a non-empty info is shown as a toast.
 */
class VoiceRoomGiftEvent(val type: Int, val info: String?)
