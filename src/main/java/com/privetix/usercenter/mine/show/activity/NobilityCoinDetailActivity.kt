/*
 * Shows coin detail records in two swipeable tabs. titleList and fragmentList are built lazily and
 * paired by index, so the title at position i labels the fragment at position i. initViewPager
 * gives both lists to the pager adapter. It then builds a CommonNavigator that draws the tab
 * titles and a line indicator inside the MagicIndicator, binds that indicator to the ViewPager,
 * and selects the first page.
 */
package com.privetix.usercenter.mine.show.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.BaseActivity
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.usercenter.R
import unnamed.BaseFragment
import unnamed.CoinDetailFragment
import unnamed.CommonNavigatorAdapter
import unnamed.DensityUtils
import unnamed.FragmentListPagerAdapter2
import unnamed.IndicatorView
import unnamed.MagicIndicatorHelper
import unnamed.TitleView2

class NobilityCoinDetailActivity : BaseActivity() {

    /**
     * This is assigned only in initViewPager, which onCreate calls after setContentView, so it is
     * null before then.
     */
    private var commonNavigator:CommonNavigator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nobility_coin_detail)

        initViewPager()
    }

    private fun initViewPager() {

        // Reading fragmentList and titleList here creates both lazy lists. Their sizes and order
        // must match so that each page gets the correct title.
        findViewById<ViewPager>(R.id.nobility_coin_viewpage).adapter = FragmentListPagerAdapter2(
                supportFragmentManager,fragmentList,titleList)

        commonNavigator = CommonNavigator(this)
        commonNavigator?.scrollPivotX = 0.65f
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from titleList, which here gives two tabs.
            override fun getCount(): Int = titleList.size

            override fun getTitleView(context: Context?, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@NobilityCoinDetailActivity, R.color.c_151515)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@NobilityCoinDetailActivity, R.color.c_ff2741)
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // Tapping a title moves the pager to that tab's index, so the title order must
                // follow the fragment order.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.nobility_coin_viewpage).currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IndicatorView {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // The height, width, corner radius and offset are given in dp, converted through
                // DensityUtils, and passed to the indicator as floats.
                indicator.lineHeight = DensityUtils.dpToPx(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dpToPx(context, 30f).toFloat()
                indicator.roundRadius = DensityUtils.dpToPx(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // Only one colour is passed, and it is the same one used for the selected title
                // text.
                indicator.setColors(ContextCompat.getColor(this@NobilityCoinDetailActivity, R.color.c_ff2741))
                indicator.yOffset = DensityUtils.dpToPx(context, 5f).toFloat()

                return indicator
            }

        }
        // The navigator is attached before binding, so the helper links the pager to an indicator
        // that already has its adapter.
        findViewById<MagicIndicator>(R.id.magic_indicator_nobility_coin).navigator = commonNavigator
        MagicIndicatorHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator_nobility_coin), findViewById <ViewPager>(R.id.nobility_coin_viewpage))
        // After binding, the pager data is refreshed and page 0 is selected. The indicator is also
        // told about page 0 directly so that the first tab is highlighted from the start.
        findViewById<ViewPager>(R.id.nobility_coin_viewpage).adapter?.notifyDataSetChanged()
        findViewById<ViewPager>(R.id.nobility_coin_viewpage).currentItem = 0
        findViewById<MagicIndicator>(R.id.magic_indicator_nobility_coin).onPageSelected(0)
    }

    /**
     * Index 0 is the give-away title and index 1 is the pay-off title.
     */
    private val titleList: ArrayList<String> by lazy {
        val list = ArrayList<String>()
        list.add(getString(R.string.uc_give_away))
        list.add(getString(R.string.uc_pay_off))
        list
    }

    private val fragmentList: ArrayList<BaseFragment> by lazy {
        val list = ArrayList<BaseFragment>()

        // The arguments 0 and 1 match the indexes of the titles in titleList.
        list.add(CoinDetailFragment.newInstance(0))
        list.add(CoinDetailFragment.newInstance(1))
        list
    }

}
