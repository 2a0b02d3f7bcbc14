package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * Posted when the voice room's members change, so the room redraws; needUpdateSeats is set when
 * the seats must be redrawn as well.
 */
class VoiceRoomUpdateUIEvent(var needUpdateSeats: Boolean = false) {
    /** The same flag under the name the room fragments read. */
    val needToUpdate: Boolean
        get() = needUpdateSeats
}
