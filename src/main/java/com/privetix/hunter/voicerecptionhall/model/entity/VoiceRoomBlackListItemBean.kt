package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 语音房黑名单中的一项：被拉黑的用户和拉黑时间。
 * Written from its callers (VoiceRoomBlackListPresenter uses item.user.bid).
 */
data class VoiceRoomBlackListItemBean(
        var user: BaseUserInfo = BaseUserInfo(),
        var createTime: Long = 0
)
