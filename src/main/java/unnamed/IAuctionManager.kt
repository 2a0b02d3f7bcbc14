package unnamed

/**
 * The room's auction state holder (AuctionManager). Written from its callers, which use it only
 * through AuctionManager itself.
 */
interface IAuctionManager
