package com.privetix.skeleton.modules.starpresale.entity

/**
 * 抽奖配置或抽奖结果
 */
data class LotteryResponse(
        var starActivityLotteryConfigEntity: LotteryEntity? = null
)
