/*
 * Pairs a count held as text with nullable weekly-rank timing data.
 */
package com.privetix.renvilin.homepagelib.entity

data class OnlineNum(
        var num:String,
        var WeekRankRemainTime: WeekRankRemainTimeBean?
)
