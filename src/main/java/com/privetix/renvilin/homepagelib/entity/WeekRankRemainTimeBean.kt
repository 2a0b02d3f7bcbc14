package com.privetix.renvilin.homepagelib.entity

/**
 * Des: 周榜 剩余时间
 * <pre>
 * </pre>
 */
data class WeekRankRemainTimeBean(
    var endTime: Long
)
