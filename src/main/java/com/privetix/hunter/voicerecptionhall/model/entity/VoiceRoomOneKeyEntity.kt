package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * The one-key room state VoiceRoomOneKeyManager keeps: when it was set (enterTime, ms), the host
 * and boss bids of that moment and whether the room is in one-key mode.
 */
class VoiceRoomOneKeyEntity {
    var enterTime: Long = 0L
    var hostBid: String = ""
    var bossBid: String = ""
    var isOneKey: Boolean = false
}
