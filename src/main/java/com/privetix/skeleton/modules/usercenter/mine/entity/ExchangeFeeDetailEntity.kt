package com.privetix.skeleton.modules.usercenter.mine.entity

import com.privetix.skeleton.modules.order.entity.OrderEntity

/**
 * The detail of a bar voucher: the voucher, the bar it is for and the order it came from.
 */
data class ExchangeFeeDetailEntity(
    var code: ExchangeFeeEntity? = null,
    var bar: Bar? = null,
    var order: OrderEntity? = null
) {
    data class Bar(
        var barName: String? = null,
        var address: String? = null,
        var accountPhone: String? = null
    )
}
