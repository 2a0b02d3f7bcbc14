/*
 * Shows the mid banner in a ViewPager with an auto-scroller and a circle indicator. The delegate
 * stores the pager, indicator, adapter and context in fields. Because of that, the view lookup,
 * the exposure report and the attach listener run only on the first convert, and later binds go
 * straight to updateBanners. Attaching the pager to a window starts bannerHandler with the banner
 * count, and detaching stops it.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.View

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageBannerEntity
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.skeleton.modules.tools.statistics.entity.BannerReportEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator

class MiddleSlideDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {

    private var viewPager: ViewPager? = null
    private var indicator: MagicIndicator? = null
    private var pagerAdapter: FocusBannerAdapter? = null
    private var context: Context? = null

    val bannerHandler: ViewPagerAutoScroller2 by lazy { ViewPagerAutoScroller2() }

    private var indicatorPosition = 0

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_middle_slide_view
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 11
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val homePageMidBanner = ArrayList<HomePageBannerEntity>()
        // The bean gives at most one banner, so when called from convert the list size is 0 or 1
        // and the indicator ends up hidden.
        if (bean?.midBanner != null) homePageMidBanner.add(bean.midBanner!!)
        context = holder?.context
        if (viewPager == null) {
            viewPager = holder?.getView<ViewPager>(R.id.homePageMiddleSlideViewPager)
            indicator = holder?.getView<MagicIndicator>(R.id.homePageMiddleSlideViewPagerIndicator)
            viewPager?.clearOnPageChangeListeners()

            if (homePageMidBanner.size == 1) {
                SkeletonDI.appCmp().exposureManager.addExposure(buildExposureEntity(homePageMidBanner[0]))
            }
            viewPager?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                override fun onViewDetachedFromWindow(v: View?) {
                    bannerHandler.stop()
                }

                override fun onViewAttachedToWindow(v: View?) {
                    // The listener captures the list built on the first bind, so every reattach
                    // passes that list's size to the scroller.
                    bannerHandler.attach(holder?.itemView?.context, viewPager, homePageMidBanner.size)
                }
            })
        }
        updateBanners(homePageMidBanner)
    }

    /**
     * 更新Banner条目
     */
    fun updateBanners(dataList: List<HomePageBannerEntity>) {
        // The adapter is created once, from a copy of the first list it receives.
        if (pagerAdapter == null) {
            pagerAdapter = FocusBannerAdapter(ArrayList(dataList), 4, true)
        }

        // Pager setup and the first show-or-hide decision for the indicator happen only while the
        // pager has no adapter.
        if (viewPager?.adapter == null) {
            viewPager?.adapter = pagerAdapter

            viewPager?.offscreenPageLimit = 2
            if (dataList.size > 1) {
                updateIndicator(dataList.size)
            } else {
                indicator?.hide()
                indicatorPosition = -1
            }
        }

        // A later list that is not equal to the adapter's banners rebuilds the indicator and
        // replaces the adapter's banners.
        if (pagerAdapter != null && pagerAdapter?.banners != dataList) {
            updateIndicator(dataList.size)
            pagerAdapter?.banners = dataList
        }
    }

    private fun updateIndicator(size: Int) {
        // Example: size 3 builds a three-circle navigator, shows it and stores position 0. Size 1
        // or 0 hides the indicator and stores -1.
        if (size > 1) {
            setupNavigator(size)
            indicator?.show()
            indicatorPosition = 0
        } else {
            indicator?.hide()
            indicatorPosition = -1
        }
    }

    /**
     * 设置指示器类型
     */
    private fun setupNavigator(size: Int) {
        val circleNavigator = ScaleCircleNavigator(context)
        // The spacing is 1 dp converted to pixels, so it scales with screen density.
        circleNavigator.setCircleSpacing(PxUtils.dpToPx(1.0f))

        circleNavigator.setCircleCount(size)
        circleNavigator.setNormalCircleColor(Color.parseColor("#b3ffffff"))
        circleNavigator.setSelectedCircleColor(Color.parseColor("#ff2741"))
        circleNavigator.setFollowTouch(true)
        indicator?.setNavigator(circleNavigator)
    }

    /**
     * 埋点需要
     */
    private fun buildExposureEntity(mid: HomePageBannerEntity?): ExposureEntity? {
        // A null banner gives no exposure entity. convert calls this only when the list holds
        // exactly one entry.
        if (mid != null) {
            return ExposureEntity.obtain(
                    9, BannerReportEntity(mid.id, ""), 5000, 1000)
        }
        return null
    }

}
