package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity

/**
 * 电台房守护榜中的一名用户：用户信息、守护信息及其持有的守护等级。
 * Written from its caller (WatchListAdapter).
 */
data class WatchListEntity(
        var user: BaseUserInfo? = null,
        var voiceRoomRadioGuard: RadioGuardEntity? = null,
        var guardList: List<Int>? = null
)
