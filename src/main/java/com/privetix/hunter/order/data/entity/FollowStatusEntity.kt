package com.privetix.hunter.order.data.entity

/**
 * 粉丝是主玩家,偶像是被关注人
 */
data class FollowStatusEntity(
        /*我是否关注的他*/
        var isIdol: Int,
        /*他是否关注的我 当前userId*/
        val isFans: Int
)
