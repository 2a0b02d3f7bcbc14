/*
 * Contract for a category filter screen: it reports its category name, sort type and host, and
 * accepts a page index, a quick filter and loading toggles.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean;

public interface CategoryFilterView {

    String getCategoryName();

    void setPageIndex(int pageIndex);

    void setQuickFilter(CategoryQuickFilterBean quickFilterBean);

    void setCategoryName(String categoryName);

    String getSortType();

    AudioPlayer getHost();

    void showLoading();

    void hideLoading();
}
