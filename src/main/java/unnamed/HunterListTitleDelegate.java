/*
 * Renders viewType 7 rows as a title bar whose text comes from the row's data, and tags the row
 * view with HUNTER_LIST_TITLE_TAG.
 */
package unnamed;

import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.HomePageDelegateBean;

import java.text.ParseException;

public class HunterListTitleDelegate<T> extends BaseHomePageDelegate<T> {
    public static final String HUNTER_LIST_TITLE_TAG = "tag_hunter_list_title";
    public HunterListTitleDelegate(CategoryListPresenter2 host) {
        super(host);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_home_hunter_list_title;
    }

    @Override
    public boolean isForViewType(HomePageDelegateBean item, int position) {
        return item.viewType == 7;
    }

    @Override
    public void convert(ViewHolder holder, HomePageDelegateBean<T> item, int position) throws ParseException {
        holder.getConvertView().setTag(HUNTER_LIST_TITLE_TAG);
        // item.data is cast to String; any other type throws ClassCastException, which is only
        // printed, so the row keeps its tag and whatever text it showed before.
        try {
            TextView title = holder.getView(R.id.tv_hunter_title);
            title.setText((String) item.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
