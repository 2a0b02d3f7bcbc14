package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 火箭奖励：number 为 0 时没有可领取的奖励
 */
data class RocketRewardEntity(
        var number: Int = 0
)
