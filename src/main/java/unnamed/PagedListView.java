/*
 * Generic contract a presenter drives for a paged, refreshable list: show items, end a load,
 * toggle load-more, and show the empty, error or network-error state.
 */
package unnamed;

import java.util.List;

public interface PagedListView<T> extends BaseView {
    void showError(int resultCode, boolean showTopImage);

    void showList(List<T> items, boolean isLoadMore);

    void onLoadFinished(boolean isRefresh);

    void showEmpty(boolean showTopImage);

    void setLoadMoreEnabled(boolean enabled);

    void showNetworkError();
}
