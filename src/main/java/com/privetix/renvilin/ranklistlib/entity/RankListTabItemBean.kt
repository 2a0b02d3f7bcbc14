package com.privetix.renvilin.ranklistlib.entity

import com.privetix.usercenter.person.entity.RankUserItem

/**
 * One row of a rank list tab. itemType: 0 previous-period top three, 1 stage and countdown,
 * 2 current top three, 3 one ranked user, 4 empty rank. stageEndTime is the remaining time in
 * seconds (0 hides the countdown).
 */
data class RankListTabItemBean(
    val itemType: Int,
    val rankList: List<RankUserItem> = ArrayList(),
    val stageName: String = "",
    val stageEndTime: Long = 0L
)
