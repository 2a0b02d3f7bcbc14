package unnamed

/**
 * The list of users applying to put up an auction changed (posted by AuctionManager); the same
 * shape as AuctionWaitingListChangeEvent.
 */
data class AuctionApplyEvent(val auctionId: String, val bid: String, val isNew: Int)
