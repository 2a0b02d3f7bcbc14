package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * 待上报的语音房订单：下单所在的房间和主持人。
 * Written from its caller (VoiceRoomReportManager keeps these by order id until reported).
 */
data class VoiceRoomOrderReportEntity(
        var roomId: String = "",
        var presenterId: String = ""
)
