package com.privetix.dialog.entity

/** A page of the user's won prizes. */
class GoldenEggLotteryLogEntity(var lotteryLogList: ArrayList<GoldenEggPrizeEntity>? = null)
