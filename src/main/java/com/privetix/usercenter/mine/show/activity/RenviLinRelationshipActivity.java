/*
 * Shows a fans or follow list, chosen by the relation_type extra, split into two tabs: hunters and
 * ordinary users, each a HunterListFragment in a ViewPager. initTabs fills RelationPagerAdapter
 * with the two titles and fragments. It then builds a CommonNavigator whose title views and line
 * indicator come from the same title list, and MagicIndicatorHelper binds the indicator to the
 * pager.
 */
package com.privetix.usercenter.mine.show.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.privetix.ui.magictablayout.MagicIndicator;
import com.privetix.ui.magictablayout.common.CommonNavigator;
import com.privetix.ui.magictablayout.common.LinePagerIndicator;
import com.privetix.ui.magictablayout.common.SimplePagerTitleView;
import com.privetix.usercenter.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.CommonNavigatorAdapter;
import unnamed.DensityUtils;
import unnamed.HunterListFragment;
import unnamed.IndicatorView;
import unnamed.MagicIndicatorHelper;
import unnamed.RelationPagerAdapter;
import unnamed.TitleView2;

public class RenviLinRelationshipActivity extends ZoneBaseActivity {
    /**
     * Intent extra holding TYPE_FANS or TYPE_FOLLOW; when it is absent the screen falls back to
     * TYPE_FANS.
     */
    public final static String RELATION_TYPE_EXTRA = "relation_type";

    public final static int TYPE_FANS = 0;//猎人粉丝
    public final static int TYPE_FOLLOW = 1;//猎人关注

    private int relationType;
    private CommonNavigator navigator;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_renvilin_relationship);
        initViews();
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findView(R.id.magic_indicator_collection);
        viewPager = (ViewPager) findView(R.id.vp_tab);
        initTabs();
    }

    @Override protected String getActionBarTitle() {
        // relationType is assigned only here; any value other than TYPE_FANS gives the follow
        // title.
        relationType = getIntent().getIntExtra(RELATION_TYPE_EXTRA, TYPE_FANS);
        return relationType == TYPE_FANS ? "粉丝" : "关注";
    }

    ViewPager viewPager;
    MagicIndicator magicIndicator;
    private RelationPagerAdapter pagerAdapter;

    private void initTabs() {
        pagerAdapter = new RelationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        final List<String> titles = new ArrayList<>();
        List<BaseFragment> fragments = new ArrayList<>();
        titles.add("猎人");
        titles.add("普通用户");
        // relationType is passed as it stands when initTabs runs; before getActionBarTitle has
        // assigned it, it is 0, the TYPE_FANS value. Tab 0 is built with true and tab 1 with
        // false.
        fragments.add(HunterListFragment.newInstance(true,relationType));
        fragments.add(HunterListFragment.newInstance(false,relationType));
        pagerAdapter.setData(titles, fragments);
        // navigator is still null on the first call, because it is created below, so this refresh
        // runs only if initTabs is called again.
        if (navigator != null && navigator.getAdapter() != null) {
            navigator.getAdapter().notifyDataSetChanged();
        }
        viewPager.setCurrentItem(0, false);
        // The pager and the indicator both start on tab 0, the hunter tab.
        magicIndicator.onPageSelected(0);

        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            // The count and each title come from the same titles list given to the pager adapter,
            // so tabs and pages line up by index.
            @Override public int getCount() {
                return titles.size();
            }

            @Override public TitleView2 getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(i));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(RenviLinRelationshipActivity.this, R.color.c_151515));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(RenviLinRelationshipActivity.this, R.color.c_ff2741));
                simplePagerTitleView.setSelectFakeBold(true);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Tapping title i moves the pager to page i.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override public IndicatorView getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Line height, width, corner radius and vertical offset are given in dp and
                // converted to pixels.
                indicator.setLineHeight(DensityUtils.dp2px(context, 2f));
                indicator.setLineWidth(DensityUtils.dp2px(context, 30f));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 3f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(RenviLinRelationshipActivity.this, R.color.c_ff2741));
                indicator.setYOffset(DensityUtils.dp2px(context, 5f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    public int getRelationType() {
        return relationType;
    }

    public String getCurrentTabTitle() {
        // Maps the pager index to a tab title: 0 is the hunter tab and any other index is the
        // ordinary user tab, matching the order used in initTabs.
        return viewPager.getCurrentItem() == 0 ? "猎人" : "普通用户";
    }
}
