/*
 * Lets the user pick whom to confess to, using a tabbed pager of candidate lists and a search
 * entry; the action bar title is built from the keyword in the confession wall config. loadTabData
 * fills the titles and fragments lists first. initViewPager then builds the tab navigator from
 * titles and the pager adapter from fragments, so the two lists must keep the same length and
 * order. A result from the search screen is passed straight back to this activity's caller.
 */
package com.privetix.renvilin.homepagelib.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.base.entity.ProfessWallConfig
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import unnamed.CommonNavigatorAdapter
import unnamed.ConfessionChooseFragment
import unnamed.DensityUtils
import unnamed.IndicatorView
import unnamed.MagicIndicatorHelper
import unnamed.TitleView2
import unnamed.SkeletonDI

/**
 * 向谁表白选择页
 */
class ConfessionWallChooseActivity : BaseActivity() {
    private var navigator: CommonNavigator? = null
    /**
     * Kept index-aligned with fragments: titles[i] labels the page that fragments[i] shows.
     */
    private var titles: MutableList<String> = mutableListOf()
    private var fragments: MutableList<Fragment> = mutableListOf()
    private val config: ProfessWallConfig by lazy {
        SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig
    }

    companion object {
        /**
         * Request code for the search screen; onActivityResult compares the returned code against
         * this same value.
         */
        var requestCode = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confession_wall_choose)
        loadTabData()
        initViewPager()
    }

    override fun getActionBarTitle(): String {
        return "向谁" + config.keyword
    }

    private fun initViewPager() {
        initNavigator()
        val viewPager = findViewById<ViewPager>(R.id.vp_choose_tab)
        val ad = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        viewPager.adapter = ad
        // A limit equal to the tab count keeps every page's fragment alive once it is created, so
        // switching tabs does not rebuild pages.
        viewPager.offscreenPageLimit = titles.size
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            startActivityForResult(Intent(this@ConfessionWallChooseActivity, ConfessionWallSearchActivity::class.java), requestCode)
        }
    }

    /**
     * 加载各个tab的数据
     */
    private fun loadTabData() {
        // Read once for both lists, so they stay aligned. Non-VIP users get 3 tabs backed by
        // tabType1, tabType3 and tabType4. VIP users get 4 tabs backed by tabType1 to tabType4, in
        // order.
        val isVip = SkeletonDI.appCmp().accountManager.isVip
        titles.add("我的猎人")
        if (isVip) {
            titles.add("我的客户")
        }
        titles.add("我送过礼的人")
        titles.add("我关注的人")
        fragments.add(ConfessionChooseFragment.newInstance(ConfessionChooseFragment.tabType1))
        if (isVip) {
            fragments.add(ConfessionChooseFragment.newInstance(ConfessionChooseFragment.tabType2))
        }
        fragments.add(ConfessionChooseFragment.newInstance(ConfessionChooseFragment.tabType3))
        fragments.add(ConfessionChooseFragment.newInstance(ConfessionChooseFragment.tabType4))
    }

    private fun initNavigator() {
        navigator = CommonNavigator(this)
        // Adjust mode is on only for non-VIP users, that is, only when there are 3 tabs rather
        // than 4.
        navigator?.isAdjustMode = !SkeletonDI.appCmp().accountManager.isVip
        navigator?.scrollPivotX = 0.65f
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF2741")
                simplePagerTitleView.isSelectFakeBold = true
                //15sp
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // Tapping a title moves the pager to the page at the same index, which relies on
                // titles and fragments being aligned.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.vp_choose_tab).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Sizes are given in dp and converted to pixels: a 30dp by 2dp line with 3dp
                // rounded corners, offset by 5dp.
                indicator.lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dip2px(context, 30f).toFloat()
                indicator.roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // Same color as the selected title text.
                indicator.setColors(Color.parseColor("#FF2741"))
                indicator.yOffset = DensityUtils.dip2px(context, 5f).toFloat()

                return indicator
            }
        }

        findViewById<MagicIndicator>(R.id.magic_indicator_confession).navigator = navigator

        // Binds the indicator to the same ViewPager that the title clicks drive.
        MagicIndicatorHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator_confession),
                findViewById(R.id.vp_choose_tab))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter shadows the companion field, hence Companion.requestCode. Only an OK
        // result that carries data is forwarded; any other result leaves this screen open.
        if (requestCode == Companion.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            //把结果返回上一提页面
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
