package com.privetix.skeleton.modules.starpresale.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 星推活动的一条报名：报名信息和报名用户
 */
data class UserJoinEntity(
        var starActivityEnroll: StarActivityEnroll? = null,
        var user: BaseUserInfo? = null
) {
    /**
     * 报名记录：报名用户、状态（-2 待支付，0 待确认，1 已报名）、报名时间（秒）和是否被抽中（luckyDog 1）
     */
    data class StarActivityEnroll(
            var bid: String = "",
            var status: Int = 0,
            var createTime: Long = 0L,
            var luckyDog: Int = 0
    )
}
