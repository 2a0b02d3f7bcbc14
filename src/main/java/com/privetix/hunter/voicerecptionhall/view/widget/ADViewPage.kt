/*
 * Shows a paged banner carousel and keeps ad exposure tracking in step with the visible page. init
 * inflates the layout and registers a page listener. setData then copies the banners, sets up the
 * dot indicator and an auto scroller when there are two or more, and installs BannerPagerAdapter,
 * which loads each picture and opens the banner's target on tap. currentIndex is shared by setData
 * and the listener: it names the banner whose exposure is running, and -1 marks the single-banner
 * case.
 */
package com.privetix.hunter.voicerecptionhall.view.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerEntity
import com.privetix.skeleton.modules.tools.statistics.entity.BannerReportEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator

import java.util.ArrayList

import unnamed.BannerStats
import unnamed.DensityUtils
import unnamed.DisplayOptions2
import unnamed.MagicIndicatorHelper
import unnamed.SkeletonDI
import unnamed.ViewPagerAutoScroller2

/**
 * 广告轮播控件
 */
class ADViewPage : RelativeLayout {

    private var mContext: Context? = null
    private var viewPager: ViewPager? = null
    private var indicator: MagicIndicator? = null
    private var circleNavigator: ScaleCircleNavigator? = null
    private var adapter: BannerPagerAdapter? = null
    private var exposureHelper: ViewPagerAutoScroller2? = null

    private var currentIndex = 0
    private var lastIndex = 0

    private var pendingRefresh: Boolean = false
    /**
     * Copy of the list last passed to setData while the indicator exists; the page listener
     * indexes it by pager position, so it must match the adapter's list.
     */
    private var banners: MutableList<VoiceRoomBannerEntity> = ArrayList()
    private val autoExposure = true

    constructor(ctx: Context) : super(ctx) {
        init(ctx, null, 0)
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        init(ctx, attrs, 0)
    }


    /**
     * Both constructors call this; clearing listeners first means a repeated call leaves only one
     * page listener.
     */
    fun init(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        this.mContext = ctx
        val layout = LayoutInflater.from(ctx).inflate(R.layout.voicehall_viewpage_ad, this, true)
        viewPager = layout?.findViewById<ViewPager?>(R.id.viewpager_ad)
        indicator = layout?.findViewById<MagicIndicator?>(R.id.indicator_ad)
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                val entity = banners[position]
                // With a single banner the page's exposure is only added and currentIndex stays
                // -1. Otherwise exposure moves from the previous page: going from page 0 to 2
                // removes banner 0's, adds banner 2's, then sets currentIndex to 2.
                if (currentIndex < 0) {
                    SkeletonDI.appCmp().exposureTracker.addExposure(buildExposureEntity(entity))
                } else {
                    val lastBanner = banners[currentIndex]
                    // 停止上一个的曝光
                    SkeletonDI.appCmp().exposureTracker.removeExposure(buildExposureEntity(lastBanner))
                    // 开始当前的曝光
                    SkeletonDI.appCmp().exposureTracker.addExposure(buildExposureEntity(entity))
                    currentIndex = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * A null banner gives null; otherwise the report entity carries only the banner id.
     */
    private fun buildExposureEntity(banner: VoiceRoomBannerEntity?): ExposureEntity? {
        return if (banner != null) {
            ExposureEntity.obtain(10,
                    BannerReportEntity(banner.id, ""),
                    5000, 1000)
        } else null
    }

    /**
     * A null or empty list is ignored, so the previous banners, adapter and scroller stay. If the
     * indicator was not found, banners is not refreshed but the adapter still is.
     */
    fun setData(list: List<VoiceRoomBannerEntity>?) {
        if (list != null && list.isNotEmpty()) {
            if (indicator != null) {
                banners.clear();
                banners.addAll(list)
                if (list.size >= 2) {
                    indicator?.visibility = View.VISIBLE
                    circleNavigator = ScaleCircleNavigator(context)
                    circleNavigator?.setCircleCount(list.size)
                    circleNavigator?.setCircleSpacing(DensityUtils.dip2px(context, 1f))
                    circleNavigator?.setNormalCircleColor(Color.parseColor("#b3ffffff"))
                    circleNavigator?.setSelectedCircleColor(Color.parseColor("#ff2741"))
                    circleNavigator?.setFollowTouch(true)
                    MagicIndicatorHelper.bind(indicator, viewPager)
                    indicator?.navigator = circleNavigator
                    // Stops the old scroller before replacing it, so repeated setData calls don't
                    // leave two scrollers driving one pager.
                    exposureHelper?.stop()
                    exposureHelper = ViewPagerAutoScroller2()
                    if (autoExposure) {
                        exposureHelper?.attach(context, viewPager, list.size)
                    }
                    currentIndex = 0
                } else {
                    indicator?.visibility = View.GONE
                    currentIndex = -1
                }
            }
            adapter = BannerPagerAdapter(list)
            viewPager?.adapter = adapter
            // Keeps every page alive: 5 banners give a limit of 4. For one banner, ViewPager
            // raises the 0 to its default of 1.
            viewPager?.offscreenPageLimit = list.size - 1
        }
    }

    /**
     * Does nothing until setData has made a scroller for two or more banners, since exposureHelper
     * is null before then.
     */
    fun startExposure() {
        exposureHelper?.attach(context, viewPager, banners.size)
    }

    fun stopExposure() {
        exposureHelper?.stop()
    }


    class BannerPagerAdapter(var data: List<VoiceRoomBannerEntity>) : PagerAdapter() {


        override fun getCount(): Int {
            return if (data.size > 0) data.size else 0
        }

        /**
         * Page keys are the inflated views, which are compared against banner entities, so this
         * returns POSITION_NONE and pages are rebuilt on notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return if (!data.contains(`object`)) POSITION_NONE else super.getItemPosition(`object`)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.voicehall_item_viewpage, container, false)
            val imageUrl = data[position].picUrl
            val imageView = view.findViewById<ImageView>(R.id.iv_focus_img)
            val displayOptions = DisplayOptions2.roundedErrorOptions(8)
            displayOptions.setLoadingResId(DisplayOptions2.GRAY_EDGE_FILL)
                    .setFallbackResId(DisplayOptions2.ERROR_ICON)
                    .setErrorResId(DisplayOptions2.ERROR_ICON)
            SkeletonDI.appCmp().imageLoader().display(imageUrl, imageView, displayOptions)

            // The click reads data by position when it fires. Banners with openType 15 are not
            // opened here; the others are reported, then opened with the activity stack's current
            // activity, or the view's context if there is none.
            imageView?.setOnClickListener { view1 ->
                val openValue = data[position].openValue
                // openType 为 15 时不在此处打开
                if (openValue == null || openValue.openType != 15) {
                    BannerStats.reportBannerEvent(2, "", data[position].id.toString(), 3)
                    if (SkeletonDI.appCmp().activityStackManager.currentActivity() != null) {
                        SkeletonDI.appCmp().adOpenHandler.openAd(SkeletonDI.appCmp().activityStackManager.currentActivity(), openValue)
                    } else {
                        SkeletonDI.appCmp().adOpenHandler.openAd(view1.context, openValue)
                    }
                }
            }
            container.addView(view)
            return view
        }
    }


}
