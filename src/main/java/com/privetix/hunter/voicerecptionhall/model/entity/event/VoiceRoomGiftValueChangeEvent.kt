package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * A gift of value giftValue (price times count) was sent in the room (BaseVoiceRoomActionHandler);
 * the rocket pages add it to the rocket's charge.
 */
class VoiceRoomGiftValueChangeEvent(val giftValue: Int)
