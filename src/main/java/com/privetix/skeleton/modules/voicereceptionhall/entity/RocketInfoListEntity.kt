package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 房间的火箭记录和累计升空高度（文字）
 */
data class RocketInfoListEntity(
        var rocketList: MutableList<RocketInfoListBean>? = null,
        var totalHeight: String? = null
)
