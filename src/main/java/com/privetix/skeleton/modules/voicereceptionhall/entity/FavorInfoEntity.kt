package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 交友房成员的心动信息：心动值、心动对象和更新时间
 */
data class FavorInfoEntity(
        var bid: String = "",
        var favorScore: Int = 0,
        var favorScoreFormat: String = "",
        var favorBid: String? = null,
        var updateTime: Long = 0L
)
