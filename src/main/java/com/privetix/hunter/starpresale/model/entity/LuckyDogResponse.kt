package com.privetix.hunter.starpresale.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * @Description   开奖结果
 */
data class LuckyDogResponse(val luckyDodList: List<BaseUserInfo>, val lotteryId: Int, val lotteryMode: String, val lotteryIsEnd: Int)
