/*
 * Holds one order record, with its status, detail and latest-message fields, as mutable properties
 * and no logic of its own.
 */
package com.renvilin.workspace.data.entity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 * As a data class, equals, hashCode and copy use all fourteen properties; portraits, msgTime,
 * lastMsg and unreadNum may be null.
 */
data class WorkUnfinishEntity (
        var orderId: String,
        var bid: String,
        var nickname: String,
        var portraits: PortraitsEntity?,
        var serviceStatus: String,
        var orderDetail: String,
        var number: Int,
        var unit: String,
        var color: Int,
        var msgTime: Long?,
        var lastMsg: String?,
        var unreadNum: Int?,
        var preOrderId: Int,
        var isRapid: Int
)
