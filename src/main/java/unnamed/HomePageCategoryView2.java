/*
 * Declares the callbacks a category list screen offers: loading, empty, content, error and
 * network-error states; list and config results with a refresh flag; quick filters, sort text and
 * the sort dialog; tab scrolling; pull-to-refresh and load-more switches; and toasts, messages and
 * a title. As a BaseView extension, implementations also carry that contract.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public interface HomePageCategoryView2 extends BaseView {


    void setKeyword(String keyword);

    void setSubtitle(String subtitle);

    void showCategoryList(HomePageCategoryListBean bean, boolean refresh);

    void showEmpty();

    void showLoading();

    void hideLoading();

    void retry();

    void showNetworkError();

    void showError();

    void setLoadMoreEnabled(boolean enabled);

    void showContent();

    void showToast(String hint);

    void showQuickFilters(List<CategoryQuickFilterBean> beans);

    void scrollToTab(int i);

    void showQuickFilter(CategoryQuickFilterBean bean);

    /** The first filter bar's adapter position (viewType 4), whose row the view redraws. */
    void setTabIndex(int index);

    void setSortText(String text);

    void showSortDialog();

    void showMessage(String message);

    void showConfigInfo(List<HomePageCategoryConfigInfoEntity> resultList, boolean isRefresh);

    void showDelegates(ArrayList<CategoryDelegateBean> delegates);

    void setRefreshing(boolean refreshing);

    void loadMore();

    void collapseFilter();

    void showTitle(String title);

    void resetFilters();

    void reload();

}
