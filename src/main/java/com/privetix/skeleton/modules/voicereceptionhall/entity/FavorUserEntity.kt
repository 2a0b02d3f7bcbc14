package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 交友房成员和他选择的心动对象
 */
data class FavorUserEntity(
        var user: BaseUserInfo? = null,
        var selectedUser: BaseUserInfo? = null
)
