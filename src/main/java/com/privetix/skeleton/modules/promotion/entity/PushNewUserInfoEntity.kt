package com.privetix.skeleton.modules.promotion.entity

/**
 * State of the hunter's push-to-new-users service: pushStatus 1 running, 0 or -1 paused or never
 * set. The page flips it locally after a change until it reloads.
 */
data class PushNewUserInfoEntity(var pushStatus: Int = 0)
