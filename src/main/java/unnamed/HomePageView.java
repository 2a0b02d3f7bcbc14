/*
 * View contract for the home page: delegate lists, a title, loading, refresh and load-more state,
 * an empty state, errors, toasts, a message and visibility.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.entity.HomePageDelegateBean;

import java.util.List;

public interface HomePageView extends BaseView {
    void showError(String hint);

    void showDelegates(List<HomePageDelegateBean> list);

    void showTitle(String title);

    void setRefreshing(boolean refreshing);

    void hideLoading();

    void showToast(String hint);

    void setLoadMoreEnabled(boolean enabled);

    void showLoading();

    void showEmpty();

    void setMessage(String message);

    void setVisible(boolean visible);
}
