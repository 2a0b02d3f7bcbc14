package com.privetix.hunter.auction.entity

/**
 * A reason a manager can give when refusing an auction application, and whether it is the one
 * chosen in the reason list (RefuseReasonAdapter). Written from its callers.
 */
data class RefuseReasonEntity(val reason: String) {
    var isCheck: Boolean = false
}
