/*
 * Fetches the banner, rank and title data for one category page and pushes each part to the view.
 * With no network it only calls showLoading. Otherwise the request result arrives in one callback,
 * which decides on its own which view sections to fill.
 */
package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryEntity

class HomePageBannerPresenter : BasePresenter2<HomePageBannerView>() {

    private val httpModule = HomePageRepository()

    fun loadBanners(categoryId: String) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            view.showLoading()
        } else {
            view.hideLoading()

            // The request treats category "0" specially and sends "-1" for it, while other ids
            // pass unchanged: "0" becomes "-1" and "12" stays "12".
            val catId = if ("0" == categoryId) "-1" else categoryId

            // The pending request goes to addCancelable on the presenter base. On error, the code
            // i is passed to showBannerCount.
            addCancelable(httpModule.fetchCategoryBanner(catId, object : ResultCallback7<HomePageCategoryEntity?>() {
                override fun onError(i: Int, message: String?) {
                    view.setRefreshing(false)
                    view.showBannerCount(i)

                    Logger2.debug("feng", "品类首页广告请求失败:$i 原因$message")
                }

                override fun onSuccess(entity: HomePageCategoryEntity?) {
                    view.setRefreshing(false)

                    // showBanners runs only for a non-empty list. A null entity or an empty banner
                    // list leaves the view's banners untouched.
                    if (entity?.banner?.size ?: 0 > 0) {
                        val banner = entity?.banner ?: emptyList()
                        view.showBanners(banner)
                    }

                    // The rank section needs non-empty rank banner text. A missing rankList still
                    // shows the title with an empty list.
                    if (entity?.rank != null && entity?.rank?.banner?.length ?: 0 > 0) {
                        val rankTitle = if (entity?.rank?.banner == null) "" else entity?.rank?.banner!!
                        val rankList = if (entity?.rank != null && entity.rank?.rankList != null) entity.rank?.rankList!! else emptyList()
                        view.showUsers(rankTitle, rankList)
                    }

                    // The title is always pushed, even for a null entity, and falls back to an
                    // empty string.
                    val title = if (entity?.categoryName == null) "" else entity?.categoryName!!
                    view.showTitle(title)

                }
            }))
        }
    }

}
