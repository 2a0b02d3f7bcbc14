package com.privetix.dialog.entity

/**
 * A change of the user's points: when (createTime, in seconds), where from (source), whether
 * gained (type 1), deducted (-1) or void (0), and how many (integralNum).
 */
class GoldenEggPointEntity(
        var createTime: Long = 0L,
        var source: Int? = null,
        var type: Int? = null,
        var integralNum: Int = 0
)
