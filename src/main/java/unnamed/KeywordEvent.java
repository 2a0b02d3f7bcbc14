package unnamed;

import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordEntity;

/**
 * Posted when the server's default search keyword (shown as the search input's hint) has been
 * loaded.
 */
public class KeywordEvent {
    private final SearchDefaultKeywordEntity defaultKeyword;

    public KeywordEvent(SearchDefaultKeywordEntity defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    public SearchDefaultKeywordEntity getDefaultKeyword() {
        return defaultKeyword;
    }
}
