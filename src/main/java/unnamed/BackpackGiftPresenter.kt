/*
 * Loads the user's backpack gifts and invalid gifts through the gift repository and pushes them to
 * a BackpackGiftView. Both loaders check connectivity, request tab 3 or 4 with getGiftListByTab,
 * tag each item with a list type, and report loading, error, empty or result. They share one page
 * counter, which is reset to 1 before every request.
 */
package unnamed

import org.reactivestreams.Subscription
import io.reactivex.functions.Consumer
import com.privetix.skeleton.manager.NetworkManager

/**
 * 背包礼物，失效礼物
 */
class BackpackGiftPresenter : BasePresenter2<BackpackGiftView>() {
    /**
     * Starts at 0 and is shared by both loaders. It is set to 1 before each request and raised to
     * 2 after a non-empty reply, so only a call made while it is still 0 shows the loading
     * indicator.
     */
    private var page: Int = 0
    private val giftDataSource = GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())
    private val giftBusiness by lazy { GiftRepositoryImpl(giftDataSource) }

    /**
     * 未失效背包礼物
     */
    fun loadBackpackGifts() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            view.setNetworkError(true)
        } else {
            // Example: on the first call page is 0, so loading shows, page becomes 1 and page 1 is
            // requested. After a non-empty reply page is 2, so the next call skips the indicator
            // but requests page 1 again.
            if (page == 0) {
                view.setLoading(true)
            }
            page = 1
            val disposable = RxUtils.subscribeBy(
                giftBusiness.getGiftListByTab(1, 3, page)
                    .doOnSubscribe(Consumer<Subscription> {
                        // 不需要loading
                    }), { throwable ->
                view.setLoading(false)
                view.setLoadError(true, ResponseParser.getErrorCode(throwable))
            }, { }
            ) {
                view.setLoading(false)
                // An empty reply returns before page++, which leaves page at 1 and the view in its
                // empty state.
                if (it == null || it.backpackGiftList.isEmpty()) {
                    view.setEmpty(true)
                    return@subscribeBy
                }

                page++

                val backpackGifts = it.backpackGiftList
                // Marks every item with list type 2 before it reaches the view.
                backpackGifts.forEach { giftInfo ->
                    giftInfo.giftListType = 2
                }
                view.showBackpackGifts(backpackGifts)
            }
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * 失效背包礼物
     */
    fun loadInvalidGifts() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            view.setNetworkError(true)
        } else {
            if (page == 0) {
                view.setLoading(true)
            }
            page = 1
            val disposable = RxUtils.subscribeBy(
                giftBusiness.getGiftListByTab(1, 4, page)
                    .doOnSubscribe(Consumer<Subscription> {
                        // 不需要loading
                    }), { throwable ->
                view.setLoading(false)
                view.setLoadError(true, ResponseParser.getErrorCode(throwable))
            }, { }
            ) {
                view.setLoading(false)
                // Same flow as loadBackpackGifts, but it reads invalidGiftList and tags items with
                // type 3. The items still go to showBackpackGifts.
                if (it == null || it.invalidGiftList.isEmpty()) {
                    view.setEmpty(true)
                    return@subscribeBy
                }

                val invalidGifts = it.invalidGiftList
                invalidGifts.forEach { giftInfo ->
                    giftInfo.giftListType = 3
                }

                page++

                view.showBackpackGifts(invalidGifts)
            }
            addDisposable(DisposableWrapper(disposable))
        }
    }
}
