/*
 * Banner carousel that shows dynamic banners in a ViewPager with a circle indicator and
 * auto-scrolling, and reports the banner on screen to the exposure tracker. setData copies the
 * list into bannerList and, for two or more banners, builds the indicator and a fresh
 * auto-scroller. It then installs an adapter over the caller's list. The page-change listener uses
 * bannerList and currentPosition to end one banner's exposure and start the next. Attaching to the
 * window starts the scroller and detaching stops it.
 */
package com.privetix.lieyoudynamic.view.widget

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
import com.privetix.lieyoudynamic.R
import com.privetix.lieyoudynamic.entity.DynamicBannerEntity
import com.privetix.skeleton.modules.tools.statistics.entity.BannerReportEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator
import unnamed.BannerStats
import unnamed.DensityUtils
import unnamed.DisplayOptions2
import unnamed.MagicIndicatorHelper
import unnamed.SkeletonDI
import unnamed.ViewPagerAutoScroller2

class MeetingADViewPage : RelativeLayout {
    private lateinit var context: Context
    private var viewPager: ViewPager? = null
    private var indicator: MagicIndicator? = null
    private var currentIndex = 0
    private val autoScrollEnabled = true
    private var autoScroller: ViewPagerAutoScroller2? = null
    private var navigator: ScaleCircleNavigator? = null
    private var adapter: BannerPagerAdapter? = null
    private var isVisible: Boolean = false
    /**
     * Index of the banner whose exposure is open. setData sets it to 0 for two or more banners and
     * to -1 for a single banner.
     */
    private var currentPosition = 0
    /**
     * Copy of the last non-empty list given to setData, indexed by pager position in the page
     * listener.
     */
    private var bannerList: MutableList<DynamicBannerEntity> = ArrayList()

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts only a scroller that setData has already created; before any setData call there
        // is none.
        if (autoScrollEnabled && autoScroller != null) autoScroller!!.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoScroller?.stop()
    }

    fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        this.context = context
        val view = LayoutInflater.from(context).inflate(R.layout.meeting_viewpage_ad, this, true)
        viewPager = view?.findViewById<ViewPager>(R.id.viewpager_ad)
        indicator = view?.findViewById(R.id.indicator_ad)
        // Clearing earlier listeners first means a repeated initView call leaves one exposure
        // listener, not two.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val bannerEntity = bannerList[position]
                // 负数表示没有上一个需要结束曝光的banner
                if (currentPosition < 0) {
                    SkeletonDI.appCmp().exposureTracker.addExposure(buildExposure(bannerEntity))
                } else {
                    // For example, moving from page 0 to page 1 removes banner 0's exposure, adds
                    // banner 1's and sets currentPosition to 1.
                    val currentBannerEntity = bannerList[currentPosition]
                    SkeletonDI.appCmp().exposureTracker.removeExposure(buildExposure(currentBannerEntity))
                    SkeletonDI.appCmp().exposureTracker.addExposure(buildExposure(bannerEntity))
                    currentPosition = position
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * An empty list is ignored, so the previous pages, indicator and scroller stay in place.
     * bannerList is replaced only when the indicator view was found.
     */
    fun setData(data: MutableList<DynamicBannerEntity>) {
        if (data.size > 0) {
            if (indicator != null) {
                bannerList.clear()
                bannerList.addAll(data)
                if (data.size >= 2) {
                    indicator!!.visibility = VISIBLE
                    // A new navigator is built on each call, with one circle per banner, 1dp
                    // spacing and fixed colors.
                    navigator = ScaleCircleNavigator(context)
                    navigator!!.setCircleCount(data.size)
                    navigator!!.setCircleSpacing(DensityUtils.dip2px(context, 1.0f))
                    navigator!!.setNormalCircleColor(Color.parseColor("#b3ffffff"))
                    navigator!!.setSelectedCircleColor(Color.parseColor("#ff2741"))
                    navigator!!.setFollowTouch(true)
                    MagicIndicatorHelper.bind(indicator, viewPager)
                    indicator!!.setNavigator(navigator)
                    // The old scroller is stopped before a new one is attached for the new page
                    // count.
                    autoScroller?.stop()
                    autoScroller = ViewPagerAutoScroller2()
                    if (autoScrollEnabled) autoScroller!!.attach(context, viewPager, data.size)
                    currentPosition = 0
                } else {
                    indicator!!.visibility = View.GONE
                    // A value of -1 tells the page listener that no previous banner's exposure
                    // needs ending.
                    currentPosition = -1
                }
            }
            // The adapter holds the caller's list itself, not the bannerList copy.
            adapter = BannerPagerAdapter(data)
            viewPager?.adapter = adapter
            // For example, 4 banners give a limit of 3.
            viewPager?.offscreenPageLimit = (data.size - 1)//保留全部页面
        }
    }

    /**
     * Returns null for a null banner. Otherwise it wraps the banner id, with an empty second
     * field, in a pooled ExposureEntity.
     */
    private fun buildExposure(bannerEntity: DynamicBannerEntity?): ExposureEntity? {
        return if (bannerEntity != null) {
            ExposureEntity.obtain(14,
                    BannerReportEntity(bannerEntity.id, ""), 5000, 1000)
        } else {
            null
        }
    }

    class BannerPagerAdapter(var data: MutableList<DynamicBannerEntity>) : PagerAdapter() {
        /**
         * Page objects are Views, not banner entities, so they are not found in data. A data-set
         * change therefore makes the pager drop and rebuild every page.
         */
        override fun getItemPosition(`object`: Any): Int {
            return if (!data.contains(`object`)) {
                PagerAdapter.POSITION_NONE
            } else super.getItemPosition(`object`)
        }

        override fun getCount(): Int {
            return if (data.size > 0) data.size else 0
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val contentView = LayoutInflater.from(container.context).inflate(R.layout.meeting_item_viewpage, container, false);
            val picUrl = data[position].picUrl
            val focusImageView = contentView.findViewById<ImageView>(R.id.iv_focus_img)

            val errorIconOption = DisplayOptions2.roundedErrorOptions(8).setFallbackResId(DisplayOptions2.GRAY_EDGE_FILL)
                    .setErrorResId(DisplayOptions2.ERROR_ICON).setLoadingResId(DisplayOptions2.ERROR_ICON)

            // Loads picUrl with the image loader's default options.
            SkeletonDI.appCmp().imageLoader().loadImage(picUrl, focusImageView)

            focusImageView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The banner is read from data at click time and reported by id before its
                    // target is opened.
                    var openValue = data[position].openValue
                    var id = data[position].id

                    BannerStats.reportBannerEvent(2, "", id.toString(), 8)

                    SkeletonDI.appCmp().adOpenHandler.openAd(v.getContext(), openValue);
                }
            })
            container.addView(contentView)

            return contentView
        }
    }
}
