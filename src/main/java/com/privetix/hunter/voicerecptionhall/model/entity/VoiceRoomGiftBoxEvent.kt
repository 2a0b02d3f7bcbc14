package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Posted by GiftBoxDialog after a reward is claimed: waitReceiveNumber is the count of rewards
 * still waiting to be received, and
 * isFinish is true when every box of the activity has been collected (the room screens then
 * show "领取完毕").
 */
class VoiceRoomGiftBoxEvent(val waitReceiveNumber: Int, val isFinish: Boolean)
