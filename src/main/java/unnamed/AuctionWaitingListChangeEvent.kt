/*
 * Data class holding an auction id, a bid and an isNew value; equality compares all three.
 */
package unnamed

data class AuctionWaitingListChangeEvent(val auctionId: String, val bid: String, val isNew: Int)
