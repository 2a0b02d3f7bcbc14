package unnamed;

/**
 * Posted on the event bus when a page asks the app to act on a user's bid (AbsActionHandler's
 * postBidEvent); carries that bid, or "" when the page gave none.
 */
public class BidEvent {
    private final String bid;

    public BidEvent(String bid) {
        this.bid = bid;
    }

    public String getBid() {
        return bid;
    }
}
