package com.privetix.hunter.auction.entity

/**
 * A reason a manager can give when refusing an auction application. Written from its callers.
 */
data class RefuseReasonEntity(val reason: String)
