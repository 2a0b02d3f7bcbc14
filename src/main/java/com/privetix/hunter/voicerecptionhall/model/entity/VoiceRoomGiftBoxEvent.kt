package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Posted by GiftBoxDialog after a reward is claimed: eventType is the dialog's event type, and
 * isFinish is true when every box of the activity has been collected (the room screens then
 * show "领取完毕").
 */
class VoiceRoomGiftBoxEvent(val eventType: Int, val isFinish: Boolean)
