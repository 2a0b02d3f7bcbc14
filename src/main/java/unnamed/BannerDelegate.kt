/*
 * Binds the home-page banner row (viewType 1) to a ViewPager with a dot indicator, reports banner
 * exposures as pages change, and starts or stops auto-scroll as the pager enters or leaves the
 * window. The delegate caches one pager, so convert finds views and wires listeners only on the
 * first bind, then passes each bind's banner list to setBanners. setBanners creates the adapter
 * once and installs it once, and replaces its list only when the contents differ. currentPosition
 * is shared by updateIndicator and the page listener: -1 marks one banner or none.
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

class BannerDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {
    override fun getItemViewLayoutId(): Int = R.layout.delegate_home_slide_view

    private var viewPager: ViewPager? = null
    private var indicator: MagicIndicator? = null
    private var pagerAdapter: FocusBannerAdapter? = null
    private var context: Context? = null
    /**
     * Index of the banner whose exposure is open; updateIndicator resets it to 0 for several
     * banners or -1 for one or none.
     */
    private var currentPosition: Int = 0
    /**
     * Created on first access and shared by every bind, since the attach listener reads it
     * whenever the pager reattaches.
     */
    val bannerHandler: ViewPagerAutoScroller2 by lazy { ViewPagerAutoScroller2() }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 1
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val urls = bean?.urls ?: arrayListOf()
        context = holder?.itemView?.context
        // Setup runs once per delegate, so later binds reuse the first holder's pager and
        // indicator.
        if (viewPager == null) {
            viewPager = holder?.getView<ViewPager>(R.id.homePageSlideViewPager)
            // Clearing before MagicIndicatorHelper.bind keeps page listeners from piling up on the
            // pager.
            viewPager?.clearOnPageChangeListeners()

            indicator = holder?.getView<MagicIndicator>(R.id.mi_focus_indicator_1);
            MagicIndicatorHelper.bind(indicator, viewPager, object : MagicIndicatorHelper.OnPageSelectedListener {
                override fun onPageSelected(position: Int) {
                    // The banners of the latest bind. The page is clamped to their last index, so
                    // position 5 with 3 banners maps to 2.
                    val urls = pagerAdapter?.banners ?: return
                    val page: Int = position.let { if (it >= urls.size - 1) urls.size - 1 else it }
                    // With -1 (one banner or none) nothing is open to close, so only the new
                    // exposure is added and currentPosition is left as it is.
                    if (currentPosition < 0) {
                        SkeletonDI.appCmp().exposureManager().addExposure(urls[page].toExposure())
                    } else {
                        // End the exposure of the previous banner and start the new one
                        val old: Int = currentPosition.let { if (it >= urls.size - 1) urls.size - 1 else it }
                        SkeletonDI.appCmp().exposureManager().removeExposure(urls[old].toExposure())
                        SkeletonDI.appCmp().exposureManager().addExposure(urls[page].toExposure())
                        currentPosition = page
                    }
                }
            })

            viewPager?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View?) {
                    bannerHandler.stop()
                }

                override fun onViewAttachedToWindow(v: View?) {
                    // The count comes from the adapter at attach time and is 0 when no adapter
                    // exists yet.
                    bannerHandler.attach(holder?.itemView?.context, viewPager, pagerAdapter?.banners?.size ?: 0)
                }
            })
        }

        setBanners(urls)
    }

    fun setBanners(dataList: List<HomePageBannerEntity>) {
        if (pagerAdapter == null) {
            // Built from a copy of the first list, so that first call compares equal below and
            // skips updateIndicator.
            pagerAdapter = FocusBannerAdapter(dataList.toList(), 1, false)
        }

        if (viewPager?.adapter == null) {
            viewPager?.adapter = pagerAdapter
            viewPager?.offscreenPageLimit = 2
            // Builds the indicator once the adapter is installed; it relies on context, which
            // convert sets before calling here.
            setupIndicator(dataList.size)
        }

        pagerAdapter?.let { adapter ->
            if (adapter.banners != dataList) {
                updateIndicator(dataList.size)
                adapter.banners = dataList
            }
        }
    }

    private fun updateIndicator(size: Int) {
        if (size > 1) {
            setupIndicator(size)
            indicator?.show()
            currentPosition = 0
        } else {
            indicator?.hide()
            currentPosition = -1
        }
    }

    private fun setupIndicator(size: Int) {
        // Each call builds a new navigator, so the dot count always matches size.
        val navigator = ScaleCircleNavigator(context)
        navigator.setCircleSpacing(DensityUtils.dp2px(context, 1f))
        navigator.setCircleCount(size)
        navigator.setNormalCircleColor(Color.parseColor("#b3ffffff"))
        navigator.setSelectedCircleColor(Color.parseColor("#ff2741"))
        navigator.setFollowTouch(true)
        indicator?.setNavigator(navigator)
    }

    /**
     * A null banner yields null.
     */
    private fun HomePageBannerEntity?.toExposure(): ExposureEntity? =
            this?.let { ExposureEntity.obtain(8, BannerReportEntity(it.id, ""), 5000L, 1000L) }

    fun release() {

    }
}
