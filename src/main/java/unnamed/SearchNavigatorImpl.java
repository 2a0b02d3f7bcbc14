/*
 * Implements SearchNavigator by building intents for the search entry and result screens. It
 * launches the result screen for a result with the keyword, and optionally a search type, after
 * reporting the keyword to OrderStatsManager. The loading and error callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.searchlibrary.activity.SearchEntryActivity;
import com.privetix.searchlibrary.activity.SearchResultActivity;

public class SearchNavigatorImpl implements SearchNavigator {
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {

    }

    @Override
    public Intent getSearchResultIntent(Context context, String content) {
        return SearchResultActivity.createIntent(context, content);
    }

    @Override
    public Intent getSearchEntryIntent(Context context) {
        return SearchEntryActivity.createIntent(context);
    }

    @Override
    public SearchCacheHelper getSearchHelper() {
        // Returns a new SearchCacheHelper on every call.
        return new SearchCacheHelper();
    }

    @Override
    public void startSearchResult(Activity activity, String content) {
        // The keyword is reported before the launch. Using startActivityForResult with
        // REQUEST_CODE_SEARCH sends the result screen's outcome back to the calling activity under
        // that request code.
        OrderStatsManager.getInstance().reportSearchContent(content);
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_KEYWORD, content);
        activity.startActivityForResult(intent, SearchResultActivity.REQUEST_CODE_SEARCH);
    }

    @Override
    public void startSearchResult(Activity activity, String content, int searchType) {
        OrderStatsManager.getInstance().reportSearchContent(content);
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_KEYWORD, content);
        // This overload matches the two-argument version plus EXTRA_SEARCH_TYPE. The other
        // overload leaves that extra unset.
        intent.putExtra(SearchResultActivity.EXTRA_SEARCH_TYPE, searchType);
        activity.startActivityForResult(intent, SearchResultActivity.REQUEST_CODE_SEARCH);
    }


}
