package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 火箭规则说明图和奖励说明图地址
 */
data class RocketRulePicUrlEntity(
        var rocketRole: String = "",
        var rocketReward: String = ""
)
