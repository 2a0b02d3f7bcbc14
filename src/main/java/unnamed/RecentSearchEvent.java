package unnamed;

/**
 * Posted when a keyword has been searched and saved among the recent searches.
 */
public class RecentSearchEvent {
    private final String keyword;

    public RecentSearchEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
