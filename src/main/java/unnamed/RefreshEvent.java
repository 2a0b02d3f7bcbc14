package unnamed;

/**
 * Posted when the user followed (follow true) or unfollowed the user bid, with that user's fan
 * count as the server formats it.
 */
public class RefreshEvent {

    private final String bid;
    private final boolean follow;
    private final String fansNumFormat;

    public RefreshEvent(String bid, boolean follow, String fansNumFormat) {
        this.bid = bid;
        this.follow = follow;
        this.fansNumFormat = fansNumFormat;
    }

    public String getBid() {
        return bid;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getFansNumFormat() {
        return fansNumFormat;
    }
}
