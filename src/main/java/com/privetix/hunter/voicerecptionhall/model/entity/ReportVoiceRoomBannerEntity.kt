package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * A voice-room banner waiting for its exposure report: which banner, at which position, when it
 * came into view and left it, and until when a repeat report is held back.
 */
data class ReportVoiceRoomBannerEntity(
    var bannerIndex: Int,
    var reportPosition: Int,
    var expirationTime: Long? = 0,
    var addTime: Long? = 0,
    var leaveTime: Long? = 0
)
