/*
 * Home page view contract over BaseView: a sex filter dialog, a coupon tip via showCarnvialTip,
 * title and subtitle, nullable voice room banners with a hide call, data lists flagged isNew,
 * sign-in, count and message text, float button, load more, search, header by index, banner and a
 * notification check, plus loading, empty, retry and footer calls.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomBannerEntity
import com.privetix.skeleton.modules.homepage.entity.CouponEntity

interface HomePageView2 : BaseView {

    fun showSexFilterDialog()

    fun showCarnvialTip(couponEntity: CouponEntity?)

    fun showTitle(title: String)

    fun showVoiceRoomBanners(bannerList: List<HomePageVoiceRoomBannerEntity>?)

    fun showData(list: List<HomePageShowDataBean>, isNew: Boolean)

    fun showSignIn2(showSelf: Boolean)

    fun showCount(count: String)

    fun showMessage(msg: String)

    fun showEmpty(show: Boolean)

    fun showSubtitle(isNetworkError: Boolean)

    /**
     * Empty takes a Boolean (true shows loading, false shows content); retry and footer have only
     * their hide calls.
     */
    fun refreshFloatButton(showAnim: Boolean)

    fun showLoadMore(loadMore: Boolean)

    fun showSearchBar()

    fun hideLoading()

    fun showLoading()

    fun hideEmpty()

    fun hideRetry()

    fun hideFooter()

    fun showHeader(index: Int)

    fun hideHeader()

    fun showBanner()

    fun checkNotifyOpen()

    fun showSearch()

    fun hideVoiceRoomBanners()
}
