/*
 * Embeds an auto-sliding banner pager in an inflated layout and ties a circle-dot MagicIndicator
 * to that pager's inner ViewPager. The view is built once in init, which places the pager in the
 * container and binds an empty indicator. Each later setBannerData call resizes or hides the
 * indicator to match the list, then passes the report position and list to the pager. A
 * page-change listener is kept registered on the inner ViewPager, but its callbacks do nothing.
 */
package com.privetix.renvilin.homepagelib.view

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageBannerEntity
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator
import unnamed.DensityUtils
import unnamed.MagicIndicatorHelper

@Deprecated("废弃，自动滚动有问题")
class HomePageSildeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Created lazily on first access, which happens in initViews when it is added to the
     * container.
     */
    val slideViewPager: HomePageSlideViewPager by lazy {
        HomePageSlideViewPager(context)
    }

    var mi_focus_indicator: MagicIndicator? = null

    private val pageChangeListener = PageChangeListener()

    init {
        initViews()
    }

    private fun initViews() {
        // Inflating with attachToRoot true must come before the findViewById calls below, which
        // look up views from this layout.
        LayoutInflater.from(context).inflate(R.layout.home_page_slide_view, this, true)
        // The container is cleared first so the pager is its only child.
        findViewById<FrameLayout>(R.id.fl_slide_container).run {
            removeAllViews()
            addView(slideViewPager)
        }
        mi_focus_indicator = findViewById(R.id.mi_focus_indicator_1)
        // Starts with zero dots because no data exists yet; setBannerData rebuilds the navigator
        // with the real count.
        initIndicator(0)
        // The navigator must already be set, and the pager must already be in the layout, before
        // the indicator is bound to the inner ViewPager.
        MagicIndicatorHelper.bind(mi_focus_indicator, slideViewPager.viewPager)
    }

    fun setBannerData(list: ArrayList<HomePageBannerEntity>?, position: Int) {
        if (mi_focus_indicator != null) {
            // A null list counts as size 0. With zero or one banner the dots are hidden. For
            // example, a list of 3 shows the indicator and rebuilds it with 3 circles.
            if (list?.size ?: 0 < 2) {
                mi_focus_indicator?.visibility = GONE
            } else {
                mi_focus_indicator?.visibility = VISIBLE
                initIndicator(list?.size ?: 0)
            }

        }


        slideViewPager.setReportPosition(position)
        slideViewPager.dataList = list
        // Removing the listener before adding it keeps exactly one registration, even when
        // setBannerData is called repeatedly.
        slideViewPager.viewPager?.removeOnPageChangeListener(pageChangeListener)
        slideViewPager.viewPager?.addOnPageChangeListener(pageChangeListener)
    }


    /**
     * A new navigator replaces the old one on each call, so the dot count always matches the
     * latest data size.
     */
    private fun initIndicator(dataSize: Int) {
        val commonNavigator = ScaleCircleNavigator(context)
        commonNavigator.setCircleSpacing(DensityUtils.dip2px(context, 1.0f))
        commonNavigator.setCircleCount(dataSize)
        commonNavigator.setNormalCircleColor(Color.parseColor("#b3ffffff"))
        commonNavigator.setSelectedCircleColor(Color.parseColor("#ff2741"))
        commonNavigator.setFollowTouch(true)
        mi_focus_indicator?.navigator = commonNavigator
    }
    fun setRadViewVisibility(visibility:Int) {}

    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }
}
