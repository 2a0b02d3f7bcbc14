/*
 * Mutable room report record; timestamps are nullable Longs that default to 0.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

data class ReportVoiceRoomEntity(
    var roomId: String, var adId: Int,
    var reportPosition: Int,
    var expirationTime: Long? = 0,
    var addTime: Long? = 0,
    var leaveTime: Long? = 0
)
