/*
 * Immutable value holder of four Int fields with value equality.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

data class VoiceHallOperationEntity(
    val logId: Int,
    val waitReceiveNumber: Int,
    val countOver: Int,
    val isNew: Int
)
