package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 房间火箭记录中的一条：火箭和发起人
 */
data class RocketInfoListBean(
        var rocket: RocketActivityEntity? = null,
        var user: BaseUserInfo? = null
)
