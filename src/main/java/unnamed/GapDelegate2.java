/*
 * Renders viewType 6 rows as a fixed gap layout that reads no data from the item.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.HomePageDelegateBean;

import java.text.ParseException;

public class GapDelegate2<T> extends BaseHomePageDelegate<T> {
    public static final String GAP_TAG = "tag_gap";
    public GapDelegate2(CategoryListPresenter2 host) {
        super(host);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_home_gap;
    }

    @Override
    public boolean isForViewType(HomePageDelegateBean item, int position) {
        return item.viewType == 6;
    }

    @Override
    public void convert(ViewHolder holder, HomePageDelegateBean<T> item, int position) throws ParseException {
        // Tagging the root view with GAP_TAG lets code that holds only the view tell a gap row
        // from other rows.
        holder.getConvertView().setTag(GAP_TAG);
    }

}
