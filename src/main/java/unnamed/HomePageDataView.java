/*
 * View contract for a home page data screen: loading toggles, a list of show-data items, and
 * errors carrying a result code and a hint.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean;

import java.util.ArrayList;

public interface HomePageDataView extends BaseView {
    void showError(int resultCode, String hint);

    void showItems(ArrayList<HomePageShowDataBean> list);

    void hideLoading();

    void showLoading();
}
