/*
 * Banner view contract over BaseView: paired loading calls, a banner list, a title, a text with a
 * user list, refresh state, and a banner count taking an Int.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.homepage.entity.HomePageBannerEntity

interface HomePageBannerView : BaseView {
    fun showLoading()
    fun showBanners(bannerList: List<HomePageBannerEntity>)
    fun showTitle(title: String)
    fun showUsers(text: String, list: List<BaseUserInfo>)
    fun setRefreshing(refreshing: Boolean)
    fun showBannerCount(swipeRefreshFlag: Int)
    fun hideLoading()
}
