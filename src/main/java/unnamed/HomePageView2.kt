package unnamed

import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomBannerEntity
import com.privetix.skeleton.modules.homepage.entity.CouponEntity

interface HomePageView2 : BaseView {

    fun showAll()

    /**
     * Both the coupon and the voice room banner list may be null.
     */
    fun showCoupon(couponEntity: CouponEntity?)

    fun showTitle(title: String)

    fun showVoiceRoomBanners(bannerList: MutableList<HomePageVoiceRoomBannerEntity>?)

    fun showShowData(list: List<HomePageShowDataBean>, isShowData: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun showCount(count: Int)

    fun showMessage(msg: String)

    fun showEmpty(show: Boolean)

    fun showSubtitle(subtitle: String)

    /**
     * Footer, retry and empty each have a Boolean form as well as a separate hide call, and both
     * forms must be kept consistent.
     */
    fun showFooter(show: Boolean)

    fun showLoadMore(loadMore: Boolean)

    fun showRetry(show: Boolean)

    fun hideLoading()

    fun showLoading()

    fun hideEmpty()

    fun hideRetry()

    fun hideFooter()

    fun showHeader()

    fun hideHeader()

    fun showBanner()

    fun hideBanner()

    fun showSearch()

    fun hideSearch()
}
