/*
 * Loads the hotspot discovery feed page by page for DynamicListView. loadData restarts at page 1
 * and builds a mixed list of a banner holder and cards. loadMoreData fetches whatever page the
 * last success left in page and appends the cards. Both return early when the network is
 * unavailable, hiding the loading view.
 */
package unnamed

import com.privetix.lieyoudynamic.entity.DynamicBannerListEntity
import com.privetix.lieyoudynamic.entity.DynamicFindListEntity
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * Presenter for Dynamic Find list
 */
class DynamicFindPresenter : BasePresenter2<DynamicListView>() {

    private val mRespository: RenviLinSquareRespository by lazy {
        RenviLinSquareRespository(
            SkeletonDI.appCmp().networkService,
            SkeletonDI.appCmp().cacheStore
        )
    }

    /**
     * Holds the next page to request. A success on page 1 moves it to 2, and each non-empty
     * loadMoreData result raises it again; failures leave it unchanged.
     */
    private var page: Int = 1

    fun loadData() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.hideLoading()
            return
        }

        page = 1
        val disposable = mRespository.fetchHotspotDiscovery(page)
            .doOnSubscribe { mView.showLoading(true) }
            .subscribeBy(
                onError = { throwable ->
                    val code = ResponseParser.getErrorCode(throwable)
                    mView.setFollowState(false, code)
                },
                onNext = { listEntity ->
                    mView.showLoading(false)
                    val items = buildItems(listEntity)
                    if (items.size == 0) {
                        mView.showEmpty()
                    } else {
                        // page advances only when items were shown, so after an empty first page
                        // loadMoreData asks for page 1 again.
                        page++
                        mView.showItems(items, false)
                        mView.setLoadingMore(false)
                    }
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    fun loadMoreData() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.hideLoading()
            return
        }

        // The flag passed to setFollowState and showItems is true on this path and false in
        // loadData.
        val disposable = mRespository.fetchHotspotDiscovery(page)
            .subscribeBy(
                onError = { throwable ->
                    val code = ResponseParser.getErrorCode(throwable)
                    mView.setFollowState(true, code)
                },
                onNext = { listEntity ->
                    val cardList = listEntity?.cardList
                    if (cardList != null && cardList.isNotEmpty()) {
                        page++
                        mView.setLoadingMore(false)
                        mView.showItems(cardList, true)
                    } else {
                        // A null or empty card list does not advance page and passes true to
                        // setLoadingMore.
                        mView.setLoadingMore(true)
                    }
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Returns an empty list for a null entity; otherwise the banner holder, when added, comes
     * before the cards.
     */
    fun buildItems(entity: DynamicFindListEntity?): List<Any> {
        val items = ArrayList<Any>()
        if (entity == null) {
            return items
        }
        val bannerList = entity.bannerList
        if (bannerList == null || bannerList.isNotEmpty()) {
            items.add(DynamicBannerListEntity(entity.bannerList ?: emptyList()))
        }
        val cardList = entity.cardList
        if (cardList == null || cardList.isNotEmpty()) {
            items.addAll(entity.cardList ?: emptyList())
        }

        // Every call also writes cardBehaviorThreshold into configStore.
        SkeletonDI.appCmp().configStore.put("cardBehaviorThreshold", 100)
        return items
    }
}
