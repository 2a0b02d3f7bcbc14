/*
 * Builds the square page's tabs and fragments, loads banners, checks for new followed blogs and
 * fetches square info. initPage must run before getTabTitles or getFragments return anything. It
 * fills tabNames and items in parallel, so index i of each list matches, and it hands the matching
 * fragment to the view before the tabs. The repository is created on first use through
 * SquareRepositoryFactory.
 */
package unnamed

import com.privetix.lieyoudynamic.entity.MeetingBannerListEntity

class SquareBannerPresenter : BasePresenter2<SquareBannerView>() {
    private var tabNames: ArrayList<String> = ArrayList()
    private var items: ArrayList<BaseCacheFragment> = ArrayList()

    private val mRespository: RenviLinSquareRespository by lazy(SquareRepositoryFactory)

    fun initPage() {
        tabNames.add("广场")
        tabNames.add("遇见")
        tabNames.add("关注")

        items.add(RenvilinHotSquareFragment())
        var matchingFragment = MatchingCardFragment()
        items.add(matchingFragment)

        mView.showCategory(matchingFragment)

        var fragment = RenviLinSquareFragment.newInstance(6)
        fragment.setSquareView(mView)
        items.add(fragment)

        mView.showTabs(tabNames, items)
    }

    fun getTabTitles(): List<String> = tabNames

    fun getFragments(): List<BaseCacheFragment> = items

    fun loadBanners() {
        val observable = mRespository.meetingBanner
        val onNext: (MeetingBannerListEntity) -> Unit = { body ->
            val list = body.banner

            if (list != null && list.isNotEmpty()) {
                // The view is called only when the banner list is non-null and non-empty;
                // otherwise nothing is shown or cleared.
                mView.showBanners(body.banner)
            }
        }
        RxUtils.subscribe(observable, BannerErrorHandler, null, onNext)
    }

    fun reloadFeed() {
        // The outcome is ignored; only a failure is logged.
        mRespository.checkNewFollowBlogs().subscribe({ }, { e -> Logger2.debug("bob", "checkNewFollowBlogs failed: " + e.message) })
    }

    fun loadSquareInfo() {
        val dsSkeleton = SkeletonDI.appCmp()
        // Success and failure both hide the loading state, while a login requirement shows the
        // login prompt instead. The returned disposable is tracked.
        val disposable = dsSkeleton.infoManager.fetchInfo(1, object : LoadingController {
            override fun onSuccess() {
                mView.hideLoading()
            }

            override fun onFail(code: Int, msg: String) {
                mView.hideLoading()
                Logger2.debug("bob", "接口失败" + code + "  msg" + msg)
            }

            override fun onNeedLogin() {
                mView.showLoginRequired()
            }
        })
        addDisposable(disposable)
    }
}
