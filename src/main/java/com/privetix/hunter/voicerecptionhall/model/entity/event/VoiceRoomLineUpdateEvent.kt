package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * Posted when a voice room's waiting line changed (a guard was bought, the host took seat 0): the
 * line-up lists of that line type (lineUpType 1 or 2) reload.
 */
class VoiceRoomLineUpdateEvent {
    var lineUpType: Int = 0
}
