package com.privetix.skeleton.modules.promotion.entity

/**
 * The hunter's promotion switches as the promotion home page shows them: spreadStatus for service
 * promotion and newUserPushStatus for pushing to new users (1 running, 0 or -1 paused or never
 * set). The page flips them locally after a change until it reloads.
 */
data class HunterPromotionIndexInfoEntity(
        var spreadStatus: Int = 0,
        var newUserPushStatus: Int = 0
)
