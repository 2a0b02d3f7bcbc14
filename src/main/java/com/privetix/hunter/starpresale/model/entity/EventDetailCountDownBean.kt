package com.privetix.hunter.starpresale.model.entity

/**
 * 活动状态bean
 */
data class EventDetailCountDownBean(
        var status: String = "",
        var countDownTime: Long = 0,
        var commentNum: Int = 0,
        var enrollNum: Int = 0
)
