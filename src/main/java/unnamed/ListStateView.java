package unnamed;

/**
 * Loading, error, empty and load-more states shared by the search result list views.
 */
public interface ListStateView extends BaseView {

    void showLoading();

    void hideLoading();

    void showNetworkError();

    void hideNetworkError();

    void showError(int code);

    void hideError();

    void showEmpty();

    void hideEmpty();

    void showNoMore();

    void setLoadMoreEnabled(boolean enabled);
}
