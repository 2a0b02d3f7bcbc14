package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 火箭发射成功：火箭类型、升空高度（文字）和助力用户
 */
data class RocketShootEntity(
        var rocketType: Int = 0,
        var height: String = "",
        var user: List<BaseUserInfo> = emptyList()
)
