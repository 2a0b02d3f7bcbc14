/*
 * Shows a horizontally paged banner carousel with a dot indicator, auto-scrolling, per-page
 * exposure tracking and click reporting. initView inflates the layout and binds the indicator to
 * the ViewPager. It also installs a page-change callback that ends the previous page's exposure
 * and starts the new one, and starts or stops the auto-scroller as the pager enters or leaves a
 * window. setData copies the banners into bannerList, rebuilds the indicator when there are two or
 * more items, hands the list to the inner adapter and attaches the scroller with the item count.
 * reportSource is set by setData and read by both the click reports and buildExposureEntity.
 */
package com.privetix.renvilin.homepagelib.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.skeleton.modules.homepage.entity.HomePageBannerEntity;
import com.privetix.skeleton.modules.tools.statistics.entity.BannerReportEntity;
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity;
import com.privetix.ui.magictablayout.MagicIndicator;
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerStats;
import unnamed.DebouncedClickListener;
import unnamed.DisplayOptions2;
import unnamed.EventParams;
import unnamed.MagicIndicatorHelper;
import unnamed.OrderStatsManager;
import unnamed.PxUtils;
import unnamed.SkeletonDI;
import unnamed.StatsReporter;
import unnamed.ViewPagerAutoScroller2;

public class CategoryFocusPagerView extends RelativeLayout {

    private ViewPager viewPager;
    /**
     * Copy of the latest non-empty list passed to setData. The page-change callback indexes into
     * it, so it stays null until such a list arrives.
     */
    private List<HomePageBannerEntity> bannerList;
    private MagicIndicator magicIndicator;
    private Context context;
    private int selectedIndex = 0;
    private ScaleCircleNavigator scaleNavigator;
    private boolean autoPlayEnabled = true;
    /**
     * Created in initView and replaceable through setBannerHandler. The attach listener reads this
     * field when it fires, so a replacement set here is the one that gets started and stopped.
     */
    private ViewPagerAutoScroller2 bannerHandler;

    private BannerPagerAdapter pagerAdapter;
    private boolean reportBingoShow = false;
    /**
     * Index of the page whose exposure is currently open. setData sets it to 0 for two or more
     * banners and to -1 for a single banner, and -1 makes the page callback only add an exposure.
     */
    private int currentPosition = 0;
    /**
     * Whether this is empty switches the click report's last argument between 1 and 2, and the
     * exposure action code between 8 and 11.
     */
    private String reportSource = "";

    public ViewPagerAutoScroller2 getBannerHandler() {
        return bannerHandler;
    }

    public void setBannerHandler(ViewPagerAutoScroller2 bannerHandler) {
        this.bannerHandler = bannerHandler;
    }

    public CategoryFocusPagerView(Context context) {
        this(context, null);
    }


    public CategoryFocusPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_focus_pager_category, this, true);
        viewPager = findViewById(R.id.vp_focus_view);
        magicIndicator = findViewById(R.id.mi_focus_indicator);
        scaleNavigator = new ScaleCircleNavigator(context);
        scaleNavigator.setCircleSpacing(PxUtils.dpToPx(1.0F));
        scaleNavigator.setNormalCircleColor(Color.parseColor("#b3ffffff"));
        scaleNavigator.setSelectedCircleColor(Color.parseColor("#ff2741"));
        scaleNavigator.setFollowTouch(true);
        magicIndicator.setNavigator(scaleNavigator);

        // Runs with the newly selected index. For example, moving from page 0 to page 1 removes
        // the exposure built from bannerList[0], adds one for bannerList[1] and stores 1 in
        // currentPosition.
        MagicIndicatorHelper.bind(magicIndicator, viewPager, position -> {
            Log.d("CategoryFocusPageView", "position is " + position);
            HomePageBannerEntity pageBannerEntity = bannerList.get(position);
            if (currentPosition < 0) {
                SkeletonDI.getInstance().getExposureTracker().addExposure(buildExposureEntity(pageBannerEntity));
            } else {
                // 结束上一页的曝光，开始当前页的曝光
                HomePageBannerEntity lastEntity = bannerList.get(currentPosition);
                SkeletonDI.getInstance().getExposureTracker().removeExposure(buildExposureEntity(lastEntity));
                SkeletonDI.getInstance().getExposureTracker().addExposure(buildExposureEntity(pageBannerEntity));
                currentPosition = position;
            }
        });

        // Keeps up to two pages on each side of the current one alive, so neighbouring banners are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        // Starts with an empty list; setData later passes the real banners through updateData.
        pagerAdapter = new BannerPagerAdapter(new ArrayList<>());
        viewPager.setAdapter(pagerAdapter);

        bannerHandler = new ViewPagerAutoScroller2();
        // Listens on the pager itself, so auto-scrolling starts when the pager enters a window and
        // halts when it leaves, without callers needing stopPlay.
        viewPager.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                bannerHandler.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                bannerHandler.stop();
            }
        });
    }

    public void startPlay() {
        bannerHandler.start();
    }

    public void stopPlay() {
        bannerHandler.stop();
    }

    /**
     * 供外部调用的方法，数据跟新在这里
     */
    public void setData(List<HomePageBannerEntity> data, String source) {
        reportSource = source;
        // A null or empty list leaves the banners, indicator and scroller as they were; only
        // reportSource changes.
        if (data != null && data.size() > 0) {
            if (bannerList == null) {
                bannerList = new ArrayList<>();
            }
            bannerList.clear();
            bannerList.addAll(data);
      
            if (magicIndicator != null) {
                // With two or more banners a fresh navigator is built so its circle count matches
                // the new size, e.g. three banners give three dots. A single banner hides the
                // indicator instead.
                if (data.size() >= 2) {
                    currentPosition = 0;
                    magicIndicator.setVisibility(View.VISIBLE);
                    scaleNavigator = null;
                    scaleNavigator = new ScaleCircleNavigator(context);
                    scaleNavigator.setCircleCount(data.size());
                    scaleNavigator.setCircleSpacing(PxUtils.dpToPx(1.0F));
                    scaleNavigator.setNormalCircleColor(Color.parseColor("#b3ffffff"));
                    scaleNavigator.setSelectedCircleColor(Color.parseColor("#ff2741"));
                    scaleNavigator.setFollowTouch(true);
                    magicIndicator.setNavigator(scaleNavigator);
                } else {
                    currentPosition = -1;
                    magicIndicator.setVisibility(View.GONE);
                }
            }

            // The adapter receives the caller's list object itself, while bannerList holds its own
            // copy of the same entries.
            pagerAdapter.updateData(data, source);
            if (autoPlayEnabled) {
                // Hands the scroller the pager and the banner count.
                bannerHandler.attach(context, viewPager, data.size());
            }
        }
    }

    public void setReportBingoShow(boolean reportBingoShow) {
        this.reportBingoShow = reportBingoShow;
    }

    /**
     * Creates one page per banner, inflating a fresh item view for each position and returning
     * that view as the page key, which isViewFromObject compares by identity.
     */
    class BannerPagerAdapter extends PagerAdapter {
        public List<HomePageBannerEntity> banners = new ArrayList<>();

        public BannerPagerAdapter(List<HomePageBannerEntity> mBanners) {
            banners = mBanners;
        }

        public void updateData(List<HomePageBannerEntity> mBanners, String source) {
            banners = mBanners;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null or empty banners report zero pages.
            if (banners != null && banners.size() > 0) {
                return banners.size();
            }
            return 0;
        }


        @Override
        public int getItemPosition(Object object) {
            // Any key not found in banners yields POSITION_NONE, which makes the ViewPager destroy
            // and re-create that page after notifyDataSetChanged instead of keeping it.
            if (!banners.contains(object)) {
                return PagerAdapter.POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_focus_pager, container, false);
            final HomePageBannerEntity entity = banners.get(position);
            ImageView ivImg = item.findViewById(R.id.iv_focus_img);
             
            // picUrl takes priority and picUrlV2 is used only when picUrl is empty; with both
            // empty no image is requested.
            if (!entity.getPicUrl().isEmpty()) {
                SkeletonDI.getInstance().imageManager().display(entity.getPicUrl(), ivImg, DisplayOptions2.roundedErrorOptions(7));
            } else if (!entity.getPicUrlV2().isEmpty()) {
                SkeletonDI.getInstance().imageManager().display(entity.getPicUrlV2(), ivImg, DisplayOptions2.roundedErrorOptions(7));
            }
            // The tag label in the item layout is always hidden in this carousel.
            item.findViewById(R.id.tv_focus_tag).setVisibility(GONE);
            ivImg.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {

                    // The click report ends with 1 when no source was given and with 2 otherwise.
                    if (TextUtils.isEmpty(reportSource)) {
                        BannerStats.Companion.reportBannerEvent(2, reportSource, String.valueOf(entity.getId()), 1);
                    } else {
                        BannerStats.Companion.reportBannerEvent(2, reportSource, String.valueOf(entity.getId()), 2);
                    }
                    StatsReporter.reportEvent("", new EventParams("130730000002", "首页_轮播图_点击")
                            .withParam("id", entity.getId())
                    );
                    // Open type 10 additionally notifies OrderStatsManager before the banner's
                    // target is opened.
                    if (entity.getOpenValue().getOpenType() == 10) {
                        OrderStatsManager.getInstance().openFocusPage();
                    }
                    SkeletonDI.getInstance().getAdOpenHandler().openAd(context, entity.getOpenValue());
                }
            });
            container.addView(item);
            return item;
        }
    }

    /**
     * Builds the tracking record for one banner, or null for a null banner. The action code is 8
     * without a report source and 11 with one. Expiry is set to 5000, the exposure limit to 1000,
     * and the payload carries the banner id and the source.
     */
    private ExposureEntity buildExposureEntity(HomePageBannerEntity entity) {
        if (null == entity) {
            return null;
        }
        ExposureEntity exposureEntity = new ExposureEntity();
        if (TextUtils.isEmpty(reportSource)) {
            exposureEntity.setActionCode(8);
        } else {
            exposureEntity.setActionCode(11);
        }
        exposureEntity.setExpiredTime(5000);
        exposureEntity.setExposureLimitTime(1000);
        exposureEntity.setPayload(new BannerReportEntity(entity.getId(), reportSource));

        return exposureEntity;
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
    }


}
