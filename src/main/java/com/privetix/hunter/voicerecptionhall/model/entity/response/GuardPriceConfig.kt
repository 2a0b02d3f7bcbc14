package com.privetix.hunter.voicerecptionhall.model.entity.response

import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo

/**
 * 电台房守护的价格配置：按守护等级（青铜、白银、黄金）排列的价格和折扣，以及用户的贵族币余额。
 * Written from its caller (GuardPurchasePresenter reads slots 0 to 2 of both lists).
 */
data class GuardPriceConfig(
        var price: List<Int>? = null,
        var discount: List<Int>? = null,
        var nobilityCoinInfo: NobilityCoinInfo? = null
)
