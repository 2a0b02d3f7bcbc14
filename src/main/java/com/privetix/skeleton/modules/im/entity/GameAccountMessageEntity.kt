package com.privetix.skeleton.modules.im.entity

/**
 * The data of a chat message sharing a game account: the game (name and icon) and the account's
 * name.
 */
data class GameAccountMessageEntity(
    var categoryName: String? = null,
    var categoryIcon: String? = null,
    var accountName: String? = null
)
