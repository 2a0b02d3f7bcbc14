package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 房间的火箭记录、累计升空高度（文字）和正在进行的火箭活动
 */
data class RocketInfoListEntity(
        var rocketList: MutableList<RocketInfoListBean>? = null,
        var totalHeight: String? = null,
        /** The room's rocket activity now running (the rocket pages read its stage). */
        var rocketEntity: RocketActivityEntity? = null
)
