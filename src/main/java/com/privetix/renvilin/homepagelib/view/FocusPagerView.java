/*
 * Shows a horizontally paged image banner with a dot indicator, and the dots appear only when
 * there are at least two slides. setData swaps the adapter's list, rebuilds the indicator's
 * navigator to match the list size, and hands the pager and item count to the current auto-scroll
 * handler. The handler can be replaced through setBannerHandler before setData runs, because
 * setData attaches whichever handler is stored at that moment. The inner adapter builds each page
 * from one banner entity: it loads the picture and routes clicks to statistics reporting and the
 * shared ad-open handler.
 */
package com.privetix.renvilin.homepagelib.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.HomePageBannerEntity;
import com.privetix.ui.magictablayout.MagicIndicator;
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayOptions2;
import unnamed.SkeletonDI;
import unnamed.DebouncedClickListener;
import unnamed.MagicIndicatorHelper;
import unnamed.ViewPagerAutoScroller2;
import unnamed.DensityUtils;
import unnamed.StatsReporter;
import unnamed.EventParams;
import unnamed.OrderStatsManager;

public class FocusPagerView extends RelativeLayout {

    public ViewPagerAutoScroller2 getBannerHandler() {
        return bannerHandler;
    }

    /**
     * Only stores the handler, without attaching it. The next non-empty setData call is what
     * attaches it to the pager.
     */
    public void setBannerHandler(ViewPagerAutoScroller2 bannerHandler) {
        this.bannerHandler = bannerHandler;
    }

    private Context context;

    private ViewPager viewPager;          // 广告栏
    private BannerPagerAdapter adapter;
    private MagicIndicator indicator;
    private ScaleCircleNavigator navigator;

    /**
     * Created in initView so that setData has a handler to attach even when none was set from
     * outside.
     */
    private ViewPagerAutoScroller2 bannerHandler;

    private int currentPosition = 0;        // 当前广告的索引值

    /**
     * Nothing in this class changes this flag, so it stays true and every non-empty setData
     * attaches the scroller.
     */
    private boolean autoScroll = true;

    private boolean reportBingoShow = false;

    public FocusPagerView(Context context) {
        this(context,null);
    }

    public FocusPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the pager and indicator become children of this view
        // and findViewById below finds them.
        LayoutInflater.from(this.context).inflate(R.layout.view_focus_pager,this,true);

        viewPager = (ViewPager) findViewById(R.id.vp_focus_view);
        indicator = (MagicIndicator) findViewById(R.id.mi_focus_indicator);
        navigator = new ScaleCircleNavigator(this.context);
        navigator.setCircleSpacing(DensityUtils.dip2px(this.context,1.0F));
        navigator.setNormalCircleColor(Color.parseColor("#b3ffffff"));
        navigator.setSelectedCircleColor(Color.parseColor("#ff2741"));
        navigator.setFollowTouch(true);
        indicator.setNavigator(navigator);

        MagicIndicatorHelper.bind(indicator, viewPager);

        // Keeps two pages on each side of the current one alive, so neighbouring banners are not
        // re-inflated and reloaded on every swipe.
        viewPager.setOffscreenPageLimit(2);

        // The adapter starts with an empty list, so the pager shows 0 pages until setData supplies
        // items.
        adapter = new BannerPagerAdapter(new ArrayList<HomePageBannerEntity>());
        viewPager.setAdapter(adapter);

        bannerHandler = new ViewPagerAutoScroller2();
    }

    /**
     * 更新首页幻灯片文案数据
     */
    public void setData(List<HomePageBannerEntity> list) {
        // A null or empty list is ignored, and the previous slides, indicator and scroller stay as
        // they were.
        if (list != null && list.size() > 0) {
            if (indicator != null) {
                // One slide hides the dots. Two or more get a new navigator whose circle count
                // equals the list size, so five banners give five dots.
                if (list.size() >= 2) {
                    indicator.setVisibility(VISIBLE);

                    navigator = null;
                    navigator = new ScaleCircleNavigator(context);
                    navigator.setCircleCount(list.size());
                    navigator.setCircleSpacing(DensityUtils.dip2px(context, 1.0F));
                    navigator.setNormalCircleColor(Color.parseColor("#b3ffffff"));
                    navigator.setSelectedCircleColor(Color.parseColor("#ff2741"));
                    navigator.setFollowTouch(true);
                    indicator.setNavigator(navigator);
                }
                else indicator.setVisibility(GONE);
            }

            // The list is stored as passed, not copied. setItems notifies the pager so that
            // existing pages are rebuilt.
            adapter.setItems(list);
            if (autoScroll) bannerHandler.attach(context, viewPager, list.size());
        }
    }

    public void setReportBingoShow(boolean reportBingoShow) {
        this.reportBingoShow = reportBingoShow;
    }


    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
    }

    /**
     * 滚动广告的适配器
     */
    class BannerPagerAdapter extends PagerAdapter {

        public List<HomePageBannerEntity> items = new ArrayList<>();

        public BannerPagerAdapter(List<HomePageBannerEntity> items) {
            this.items = items;
        }

        public void setItems(List<HomePageBannerEntity> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages instead of failing.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Page objects are Views, so they are looked up in this entity list. Any object not
            // found reports POSITION_NONE, and the pager re-creates that page after
            // notifyDataSetChanged.
            return !items.contains(object) ? POSITION_NONE : super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_focus_pager,container,false);

            final HomePageBannerEntity entity = items.get(position);

            final ImageView ivFocusImg = (ImageView) view.findViewById(R.id.iv_focus_img);

            // The picture comes from the entity at this position, and the layout's tag view is
            // always hidden.
            SkeletonDI.getInstance().getImageManager().display(entity.picUrl,ivFocusImg, DisplayOptions2.errorOptions());

            view.findViewById(R.id.tv_focus_tag).setVisibility(GONE);

            ivFocusImg.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A click first reports the event with the banner id, then notifies
                    // OrderStatsManager only for open type 10, and finally opens the banner's
                    // target.
                    StatsReporter.reportEvent("", new EventParams("130730000002", "首页_轮播图_点击")
                            .withParam("id", entity.id));

                    if (entity.openValue.getOpenType() == 10)OrderStatsManager.getInstance().openFocusPage();

                    SkeletonDI.getInstance().getAdOpenHandler().openAd(context,entity.openValue);
                }
            });

            container.addView(view);

            // Returning the view itself as the key lets isViewFromObject compare by identity and
            // lets destroyItem cast it back to a View.
            return view;
        }
    }
}
