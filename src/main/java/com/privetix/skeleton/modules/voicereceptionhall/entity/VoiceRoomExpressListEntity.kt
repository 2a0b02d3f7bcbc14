package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 表情列表接口的响应：房间可发的表情（面板 VoiceRoomFaceDialog 按页展示）
 */
data class VoiceRoomExpressListEntity(
        var list: MutableList<VoiceRoomExpressEntity>? = null
)
