package unnamed;

/**
 * The timed-matching state the IM commands keep in the app's preferences: the bid of the last
 * matched user, the match status code and the count of users who liked the current user.
 */
public class MatchSettingsStore {

    private static final String KEY_MATCHED_BID = "match_matched_bid";
    private static final String KEY_MATCH_STATUS = "match_status";
    private static final String KEY_LIKE_COUNT = "match_like_count";

    private CacheManager preferences() {
        return SkeletonDI.getInstance().preferences();
    }

    public void saveMatchedBid(String bid) {
        preferences().put(KEY_MATCHED_BID, bid);
    }

    public void updateMatchStatus(int code) {
        preferences().put(KEY_MATCH_STATUS, code);
    }

    public int getLikeCount() {
        return preferences().get(KEY_LIKE_COUNT, 0);
    }

    public void setLikeCount(int likeCount) {
        preferences().put(KEY_LIKE_COUNT, likeCount);
    }
}
