package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音房派单需求：游戏、服务、单价和总价（分）、份数、备注
 */
data class DispatchOrderDemandsEntity(
        var demandsLogId: Int = 0,
        var cocosRoomId: String = "",
        var categoryIcon: String = "",
        var categoryName: String = "",
        var serviceTypeName: String = "",
        var serviceModeDesc: String = "",
        var unitPrice: Int = 0,
        var purchaseNum: Int = 0,
        var totalPrice: Int = 0,
        var remark: String = ""
)
