/*
 * Pairs an account bid with a num value, the item type that AccountInfoEntity lists.
 */
package com.privetix.usercenter.mine.show.entity

data class AccountUnreadInfo (
    var bid:String,
    var num:Int
)
