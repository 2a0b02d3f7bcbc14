package com.privetix.skeleton.modules.promotion.entity

/**
 * State of the hunter's push-to-new-users service: pushStatus 1 running, 0 or -1 paused or never
 * set. The page flips it locally after a change until it reloads. It also shows how many new users
 * can still be pushed and were pushed, and the packs on sale (rechargeList).
 */
data class PushNewUserInfoEntity(var pushStatus: Int = 0,
                                 var pushNumber: Int = 0,
                                 var pushedNumber: Int = 0,
                                 var rechargeList: ArrayList<PushNewUserRechargeListItemEntity>? = null)
