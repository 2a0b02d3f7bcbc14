package com.privetix.skeleton.modules.promotion.entity

/**
 * The hunter's promotion switches as the promotion home page shows them: spreadStatus for service
 * promotion and newUserPushStatus for pushing to new users (1 running, 0 or -1 paused or never
 * set). The page flips them locally after a change until it reloads. It also shows the promotion
 * wallet (spreadWallet, in fen), the guessed rank, the exposure and how many new users can be pushed.
 */
data class HunterPromotionIndexInfoEntity(
        var spreadStatus: Int = 0,
        var newUserPushStatus: Int = 0,
        var spreadWallet: Int = 0,
        var rank: String? = null,
        var exposure: String? = null,
        var pushNumber: Int = 0
)
