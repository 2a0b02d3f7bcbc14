package com.privetix.hunter.starpresale.model.entity

/**
 * 活动详情item bean
 */
data class EventDetailEventIntroItemBean(
        var type: Int = 0,
        var imgUrl: String = "",
        var content: String = "",
        var isFirst: Boolean = false
)
