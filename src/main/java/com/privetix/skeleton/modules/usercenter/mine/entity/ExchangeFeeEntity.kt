package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * A bar voucher (exchange code): its amount, the code, when it runs out (in seconds), the bar it
 * is for, and its state (codeStatus 1 = usable).
 */
data class ExchangeFeeEntity(
    var exchangeMoneyFormat: String? = null,
    var code: String? = null,
    var deadline: Long = 0,
    var barName: String? = null,
    var codeStatus: Int = 0
)
