/*
 * Wraps a single String id with data-class equality and copying.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

data class VoiceHallRecordIdEntity(
    val id: String
)
