/*
 * Data class holding an auction audit id, a bid and an isNew value; equality compares all three.
 */
package unnamed

data class AuctionApplyListChangeEvent(val auctionAuditId: String, val bid: String, val isNew: Int)
