package com.privetix.dialog.entity

/** The prizes one draw won. */
class GoldenEggLotteryListEntity(var lotteryList: List<GoldenEggPrizeEntity> = emptyList())
