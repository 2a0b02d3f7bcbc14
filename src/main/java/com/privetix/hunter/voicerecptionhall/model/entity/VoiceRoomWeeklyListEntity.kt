package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 * 语音房周榜（贡献榜）中的一名用户：贡献值及其显示文本、等级和在房间中的身份。
 * Written from its callers (VoiceRoomRankPresenter, VoiceRoomTopItemDelegate).
 */
data class VoiceRoomWeeklyListEntity(
        var bid: String = "",
        var nickname: String = "",
        var portraits: PortraitsEntity? = null,
        var sumPrice: String = "",
        var valueFormat: String = "",
        var level: Int = 0,
        var levelIcon: String = "",
        var roleType: Int = 0,
        var isBlack: Int = 0
)
