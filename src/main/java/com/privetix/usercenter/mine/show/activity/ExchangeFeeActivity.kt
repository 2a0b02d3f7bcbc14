/*
 * Shows two ExchangeFeeFragment pages, created with types 1 and 2, in a ViewPager controlled by a
 * MagicIndicator tab strip. titles and fragments are parallel lists: both the pager adapter and
 * the navigator read titles, so index i names fragment i. onCreate sets the pager adapter, selects
 * the first page, installs the navigator and then binds the indicator to the pager. An action-bar
 * icon opens WebUrls.aboutExchangeUrl through the web router.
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
import unnamed.DensityUtils
import unnamed.ExchangeFeeFragment
import unnamed.TitledPagerAdapter
import unnamed.CommonNavigatorAdapter
import unnamed.MagicIndicatorHelper
import unnamed.WebUrls
import unnamed.IndicatorView
import unnamed.TitleView2
import unnamed.SkeletonDI

class ExchangeFeeActivity : BaseActivity() {
    override fun getActionBarTitle(): String = "兑换网费"

    /**
     * The order must match fragments: the first title labels newInstance(1) and the second labels
     * newInstance(2), so adding a tab means adding to both lists.
     */
    private val titles = listOf("可兑换", "已失效")
    private val fragments: MutableList<BaseFragment> = mutableListOf(
            ExchangeFeeFragment.newInstance(1),
            ExchangeFeeFragment.newInstance(2)
    )

    private val mAdapter: TitledPagerAdapter by lazy {
        TitledPagerAdapter(supportFragmentManager, titles, fragments)
    }
    private val tabNavigator: CommonNavigator by lazy {
        CommonNavigator(this@ExchangeFeeActivity).apply {
            scrollPivotX = 0.65f
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context?, position: Int): TitleView2 {
                    return SimplePagerTitleView(context).apply {
                        // Each title gets 40 dp of horizontal padding on both sides, converted to
                        // pixels for the screen density.
                        val hPadding = DensityUtils.dip2px(context, 40f)
                        setPadding(hPadding, 0, hPadding, 0)
                        text = titles[position]
                        normalColor = ContextCompat.getColor(this@ExchangeFeeActivity, R.color.c_151515)
                        selectedColor = ContextCompat.getColor(this@ExchangeFeeActivity, R.color.c_ff2741)
                        setSelectFakeBold(true)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        // Tapping a title only sets the pager's current item to that position.
                        setOnClickListener {
                            this@ExchangeFeeActivity.findViewById<ViewPager>(R.id.vp_tab).currentItem = position
                        }
                    }
                }

                override fun getIndicator(context: Context?): IndicatorView {
                    return LinePagerIndicator(context).apply {
                        mode = 2
                        lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                        lineWidth = DensityUtils.dip2px(context, 30f).toFloat()
                        roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        setColors(
                                ContextCompat.getColor(this@ExchangeFeeActivity, R.color.c_ff2741))
                        yOffset = DensityUtils.dip2px(context, 5f).toFloat()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_fee)
        findViewById<ViewPager>(R.id.vp_tab).adapter = mAdapter
        // Page 0 is selected without animation, and the indicator is told the same index, so both
        // start on the first tab.
        findViewById<ViewPager>(R.id.vp_tab).setCurrentItem(0, false)
        findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(0)
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(tabNavigator)
        // Binding happens last, once both the pager adapter and the navigator are in place.
        MagicIndicatorHelper.bind(
                findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.vp_tab)
        )
        // setRightIcon returns the view that gets the click listener; the page opens with both
        // boolean flags set to false.
        actionBarView.setRightIcon(R.drawable.ic_question).setOnClickListener{
            SkeletonDI.appCmp().webRouter
                    .openH5Page(this, WebUrls.aboutExchangeUrl, false, false)
        }
    }
}
