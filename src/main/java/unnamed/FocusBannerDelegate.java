/*
 * Binds viewType 3 rows of the category list to a focus pager view and remembers the last bound
 * pager, so callers can stop and restart its sliding through pauseSlide and resumeSlide.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;
import com.privetix.renvilin.homepagelib.entity.HomePageBannerEntity;
import com.privetix.renvilin.homepagelib.view.CategoryFocusPagerView;

import java.text.ParseException;
import java.util.ArrayList;

@Deprecated
public class FocusBannerDelegate extends BaseCategoryDelegate<CategoryDelegateBean> {
    /**
     * Set by convert; it stays null until the first bind, and pauseSlide and resumeSlide do
     * nothing while it is null.
     */
    CategoryFocusPagerView pagerView;
    private String categoryId = "";


    public FocusBannerDelegate(CategoryFilterView host) {
        super(host);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_category_slide_view;
    }

    @Override
    public boolean isForViewType(CategoryDelegateBean item, int position) {
        return item.viewType == 3;
    }

    @Override
    public void convert(ViewHolder holder, CategoryDelegateBean item, int position) throws ParseException {
        pagerView = (CategoryFocusPagerView) holder.getView(R.id.fpv_focus_view);
        // item.data must be an ArrayList of HomePageBannerEntity; a null or empty list is replaced
        // by a one-entry placeholder list.
        ArrayList<HomePageBannerEntity> mHunterIndexActivityEntities = (ArrayList<HomePageBannerEntity>) item.data;
        if (mHunterIndexActivityEntities == null || mHunterIndexActivityEntities.size() <= 0) {
            mHunterIndexActivityEntities = new ArrayList<>();
            HomePageBannerEntity homePageBannerEntity = new HomePageBannerEntity();
            homePageBannerEntity.picUrl = "";
            mHunterIndexActivityEntities.add(homePageBannerEntity);
        }
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Acts only on the most recently bound pager; pagers from earlier binds are not tracked.
     */
    public void pauseSlide() {
        if (pagerView != null) {
            pagerView.stopPlay();
        }
    }

    public void resumeSlide() {
        if (pagerView != null) {
            pagerView.startPlay();
        }
    }
}
