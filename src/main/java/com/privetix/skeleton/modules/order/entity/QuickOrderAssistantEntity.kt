package com.privetix.skeleton.modules.order.entity

/**
 * The quick-order assistant's first page: the order in progress, the ban on taking orders (when
 * the hunter is banned) and the earlier quick orders.
 */
data class QuickOrderAssistantEntity(
        var currentOrder: QuickOrderItemEntity? = null,
        var bannedInfo: QuickOrderBannedInfoEntity? = null,
        var historyList: ArrayList<QuickOrderItemEntity>? = null
)
