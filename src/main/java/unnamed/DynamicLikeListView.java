/*
 * View callbacks for the like list's content, empty, no-more, tip, paging and error states.
 */
package unnamed;

public interface DynamicLikeListView extends BaseView {

    void showEmptyLikeList();
    void showLikeList();
    void showNoMoreData();
    void showLikeListTip(String tip);
    void setLoadMoreEnabled(boolean enabled);
    void setRefreshing(boolean refreshing);
    void showLoadError(String err);
}
