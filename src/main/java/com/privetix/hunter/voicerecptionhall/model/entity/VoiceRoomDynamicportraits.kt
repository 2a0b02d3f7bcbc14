package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * The portrait urls of the members now on a voice room's microphones, as the voice hall's
 * "room dynamic" entry shows them.
 */
data class VoiceRoomDynamicportraits(
    private var portraitsList: List<String>? = null
) {
    fun getPortraitsList(): List<String> = portraitsList ?: emptyList()
}
