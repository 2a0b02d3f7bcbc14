/*
 * Shows the user's orders as H5 web pages inside a ViewPager, with the back button and tab strip
 * placed in a custom action bar view. onCreate inflates that bar and sets the content before
 * initViews looks up views in both. initData then reads the launch flags and fills the parallel
 * title and fragment lists: hunters get two pages (orders they accepted, orders they placed),
 * everyone else gets one placed-orders page. buildPageArgs builds each page's URL from the account
 * bid and those flags. initIndicator binds the tab strip to the pager and picks the starting page.
 */
package com.privetix.weex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.privetix.base.view.BaseActivity;
import com.privetix.ui.magictablayout.MagicIndicator;
import com.privetix.ui.magictablayout.common.CommonNavigator;
import com.privetix.ui.magictablayout.common.LinePagerIndicator;
import com.privetix.ui.magictablayout.common.SimplePagerTitleView;
import com.privetix.weex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebUrls;
import unnamed.SkeletonDI;
import unnamed.TouchFeedbackListener;
import unnamed.CommonNavigatorAdapter;
import unnamed.IndicatorView;
import unnamed.TitleView2;
import unnamed.MagicIndicatorHelper;
import unnamed.DensityUtils;
import unnamed.WebViewForH5ModuleFragment;
import unnamed.TitledFragmentPagerAdapter;

public class ZoneOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * createIntent writes these extra keys and initData reads them; a missing boolean extra reads
     * as false.
     */
    public static String extraDataKey = "wx_extra_data";
    public static String isHunterKey = "is_hunter";
    public static String isFromH5Key = "is_from_h5";
    private boolean isHunter;
    private boolean isFromH5;
    private ImageView backButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TitledFragmentPagerAdapter orderAdapter;
    private CommonNavigator navigator;
    /**
     * titles and fragments are parallel lists: the title at index i labels the fragment at index
     * i, and both are indexed by pager position.
     */
    private List<String> titles;
    private List<WebViewForH5ModuleFragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This view holds the back button and tab indicator; it is inflated without a parent
        // because it is handed to setActionBarCustomView.
        View customView = LayoutInflater.from(this).inflate(R.layout.weex_zone_order_action_bar, null);
        setActionBarCustomView(customView);
        setContentView(R.layout.weex_activity_zone_order);
        // initViews must come after setContentView because the pager is looked up in the content
        // layout, and initData needs the views it finds.
        initViews(customView);
        initData();
    }


    private void initViews(View customView) {
        // The back button and indicator come from the action bar view, not the activity content,
        // so they are looked up on customView.
        backButton = customView.findViewById(R.id.iv_back);
        magicIndicator = customView.findViewById(R.id.magic_indicator_order);
        viewPager = findViewById(R.id.vp_order_tab);
        backButton.setOnClickListener(this);
        backButton.setOnTouchListener(new TouchFeedbackListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void initData() {
        isHunter = getIntent().getBooleanExtra(isHunterKey, false);
        isFromH5 = getIntent().getBooleanExtra(isFromH5Key, false);
        // The adapter is attached while empty; setData fills it once both lists are built.
        orderAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(orderAdapter);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Type 0 means the accepted-orders page and type 1 the placed-orders page, so a non-hunter
        // only ever gets the type 1 page.
        if (isHunter) {
            titles.add("我接的单");
            titles.add("我下的单");
            WebViewForH5ModuleFragment firstPage = WebViewForH5ModuleFragment.newInstance(buildPageArgs(0));
            WebViewForH5ModuleFragment secondPage = WebViewForH5ModuleFragment.newInstance(buildPageArgs(1));
            fragments.add(firstPage);
            fragments.add(secondPage);
        } else {
            titles.add("我的订单");
            WebViewForH5ModuleFragment firstPage = WebViewForH5ModuleFragment.newInstance(buildPageArgs(1));
            fragments.add(firstPage);
        }
        orderAdapter.setData(titles, fragments);
        // initIndicator must run after the titles are filled because the navigator's getCount and
        // title views read them.
        initIndicator();
    }

    /**
     * Example: a hunter not opened from H5 with type 0 gets orderIndexAltUrl +
     * "?bid=<bid>&pageType=acceptOrder&underOrder=hunter".
     */
    private Bundle buildPageArgs(int type) {
        Bundle args = new Bundle();//0接单; 1下单
        // When opened from H5, the placed-orders page also gets "&current=3" appended to its URL.
        if (isFromH5 && type == 1) {
            args.putString("baseUrl", WebUrls.orderIndexAltUrl + "?bid=" + SkeletonDI.getInstance().getAccount().getBid() + "&pageType=underOrder&underOrder=" + (isHunter ? "hunter" : "generalUser") + "&current=3");
        } else {
            // Any type other than 0 produces pageType=underOrder.
            args.putString("baseUrl", WebUrls.orderIndexAltUrl + "?bid=" + SkeletonDI.getInstance().getAccount().getBid() + "&pageType=" + ((type == 0) ? "acceptOrder" : "underOrder") + "&underOrder=" + (isHunter ? "hunter" : "generalUser"));
        }
        // The four boolean page options are all set to false for these pages.
        args.putBoolean("page_with_share_btn", false);
        args.putBoolean("canPullToRefresh", false);
        args.putBoolean("shareRedPacket", false);
        args.putBoolean("shareRedPacketRult", false);
        // Forwards the launching intent's web_request_post extra; it is null when the intent lacks
        // it.
        args.putString("web_request_post", getIntent().getStringExtra("web_request_post"));
        return args;
    }

    private String buildRequestJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("bid", SkeletonDI.getInstance().getAccount().getBid());
            json.put("pageType", (type == 0) ? "acceptOrder" : "underOrder");
            json.put("underOrder", isHunter ? "hunter" : "generalUser");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void initIndicator() {
        // Releases the previous navigator's adapter if this runs again; on the first call
        // navigator is still null, so nothing is released.
        if (navigator != null && navigator.getAdapter() != null) {
            navigator.getAdapter().release();
        }
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the titles list, so it is two for hunters and one
                // otherwise.
                return titles.size();
            }

            @Override
            public TitleView2 getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#3F3F3F"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#191919"));
                simplePagerTitleView.setSelectFakeBold(true);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                if (isHunter) {
                    indicator.setMode(2);
                    indicator.setLineHeight(DensityUtils.dip2px(context, 2.0f));
                    indicator.setLineWidth(DensityUtils.dip2px(context, 30.0f));
                    indicator.setRoundRadius(DensityUtils.dip2px(context, 3.0f));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(Color.parseColor("#FF2741"));
                    indicator.setYOffset(DensityUtils.dip2px(context, 5.0f));
                } else {
                    indicator.setColors(Color.parseColor("#00000000"));
                }
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding makes pager swipes move the tab selection.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        // Opened from H5, a hunter starts on index 1 (placed orders); every other case starts on
        // index 0. onPageSelected is called directly so the tab strip shows the starting page at
        // once instead of waiting on a pager callback.
        if (isFromH5 && isHunter) {
            viewPager.setCurrentItem(1, false);
            magicIndicator.onPageSelected(1);
        } else {
            viewPager.setCurrentItem(0, false);
            magicIndicator.onPageSelected(0);
        }
    }

    public Context getContext() {
        return this;
    }

    public WebViewForH5ModuleFragment getCurrentFragment() {
        // Looks up the fragment at the pager's current position through the adapter.
        return orderAdapter.getFragmentAt(viewPager.getCurrentItem());
    }

    public void finishActivity() {
        finish();
    }

    /**
     * This overload sets no from-H5 extra, so initData reads it as false. A non-Activity context
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static Intent createIntent(Context context, boolean isHunter) {
        Intent intent = new Intent(context, ZoneOrderActivity.class);
        intent.putExtra(isHunterKey, isHunter);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Context context, boolean isHunter, boolean fromH5) {
        Intent intent = new Intent(context, ZoneOrderActivity.class);
        intent.putExtra(isHunterKey, isHunter);
        intent.putExtra(isFromH5Key, fromH5);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public String getCurrentTitle() {
        // Valid because titles and pager pages share the same indexes.
        return titles.get(viewPager.getCurrentItem());
    }
}
