/*
 * Renders viewType 3 home rows by passing the row's news entity to a vertical spread pager view.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.HomePageDelegateBean;
import com.privetix.renvilin.homepagelib.entity.HomePageIndexNewsEntity;
import com.privetix.renvilin.homepagelib.view.VerticalSpreadPagerView;

import java.text.ParseException;

public class TextSpreadDelegate extends BaseHomePageDelegate<HomePageDelegateBean> {
    public TextSpreadDelegate(CategoryListPresenter2 host) {
        super(host);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_home_text_spread;
    }

    @Override
    public boolean isForViewType(HomePageDelegateBean item, int position) {
        return item.viewType == 3;
    }

    @Override
    public void convert(ViewHolder holder, HomePageDelegateBean item, int position) throws ParseException {
        // item.data must be a HomePageIndexNewsEntity or the cast throws; a null value is passed
        // to setData unchanged, and the view decides how to handle it.
        final HomePageIndexNewsEntity data = (HomePageIndexNewsEntity) item.data;
        VerticalSpreadPagerView vspv_text_spread = holder.getView(R.id.vspv_text_spread);
        vspv_text_spread.setData(data);
    }
}
