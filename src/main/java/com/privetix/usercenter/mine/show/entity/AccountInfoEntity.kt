/*
 * Wraps a mutable ArrayList of AccountUnreadInfo records, each pairing a bid with a number.
 */
package com.privetix.usercenter.mine.show.entity

import java.util.ArrayList

data class AccountInfoEntity (
    var list:ArrayList<AccountUnreadInfo>
)
