package com.privetix.skeleton.modules.order.entity

/**
 * 只带结果码和提示的响应
 */
data class QRResponseEntity(
        var code: Int = 0,
        var msg: String = ""
)
