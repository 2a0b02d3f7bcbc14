package com.privetix.dialog.entity

/**
 * A prize won by smashing a golden egg: its name and image, how many (total), and when it was won
 * (createTime, in seconds).
 */
class GoldenEggPrizeEntity(
        var prizeName: String = "",
        var url: String = "",
        var total: Int = 0,
        var createTime: Long = 0L
)
