package com.privetix.skeleton.modules.promotion.entity

/**
 * A pack of new-user pushes on sale: how many users it pushes, how many it adds free, its price
 * in fen and name, the hot-sale tag icon (empty for none) and the click type reported when it is
 * bought.
 */
data class PushNewUserRechargeListItemEntity(
        var number: Int = 0,
        var addition: Int = 0,
        var price: Int = 0,
        var nameFormat: String = "",
        var showIcon: String = "",
        var clickType: Int = 0
)
