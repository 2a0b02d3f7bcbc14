package com.privetix.skeleton.modules.order.entity

/**
 * One dispatch demand of the dispatch centre: game, service, prices in fen, count, the boss's
 * remark, its state (2 = ended) and push time in seconds, and the voice room it was sent from.
 */
data class DispatchCenterListBean(
        var categoryName: String = "",
        var categoryIcon: String = "",
        var serviceTypeName: String = "",
        var serviceModeDesc: String = "",
        var unitPrice: Int = 0,
        var purchaseNum: Int = 0,
        var totalPrice: Int = 0,
        var remark: String = "",
        var demandsLogId: Int = 0,
        var demandsStatus: Int = 0,
        var demandsPushTs: Long = 0L,
        var roomType: Int = 0,
        var roomName: String = "",
        var roomId: Int = 0,
        var cocosRoomId: String = ""
)
