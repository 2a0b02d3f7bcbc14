package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The search module's plugin (SearchNavigatorImpl): intents for the search entry and result
 * screens, and the search history helper.
 */
public interface SearchNavigator extends LoadingStateView {
    Intent getSearchResultIntent(Context context, String content);

    Intent getSearchEntryIntent(Context context);

    SearchCacheHelper getSearchHelper();

    void startSearchResult(Activity activity, String content);

    void startSearchResult(Activity activity, String content, int searchType);

    /** getSearchResultIntent by the name the web page handler uses. */
    default Intent getSearchIntent(Context context, String content) {
        return getSearchResultIntent(context, content);
    }
}
