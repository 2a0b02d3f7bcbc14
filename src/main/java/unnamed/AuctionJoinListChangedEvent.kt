package unnamed

/**
 * The offers of the running auction were replaced (posted by AuctionManager); listeners read the
 * new list from AuctionManager.
 */
class AuctionJoinListChangedEvent
