package unnamed;

/**
 * The load states of a list screen; the two-argument ones carry the error number.
 */
public interface StateListener extends BaseView {
    void showLoading(boolean show);

    void showNetworkError(boolean show, int errno);

    void showEmpty(boolean show);

    void showRefreshFailed(boolean show, int errno);

    void showNoMoreData(boolean show);

    void showLoadError(boolean show, int errno);

}
