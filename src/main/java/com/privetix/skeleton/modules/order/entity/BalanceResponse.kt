package com.privetix.skeleton.modules.order.entity

import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo

/**
 * 余额（分）和贵族币信息
 */
data class BalanceResponse(
        var balance: Long = 0L,
        var nobilityCoinInfo: NobilityCoinInfo? = null
)
