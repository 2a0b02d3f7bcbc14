/*
 * Listener that SquareBannerPresenter drives: it receives banners, tab titles with their
 * fragments, the matching fragment, and a login-required signal. It also gets loading and refresh
 * state changes.
 */
package unnamed

import com.privetix.lieyoudynamic.entity.DynamicBannerEntity

interface SquareBannerView : StateListener {
    fun showBanners(banners: MutableList<DynamicBannerEntity>)
    fun showTitle(topTitle: String, topSubTitle: String)
    fun selectTab(tabIndex: Int)
    fun showTabs(tabs: List<String>, fragments: List<BaseCacheFragment>)
    fun showCategory(fragment: MatchingCardFragment)
    fun showLoginRequired()
    fun hideLoading()
    fun setRefreshing(isRefreshing: Boolean)
}
