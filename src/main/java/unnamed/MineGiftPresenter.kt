/*
 * Drives paged lists of sent and received gifts. A refresh resets paging and a load-more asks for
 * the next page; each goes through GiftRepositoryImpl to GiftApi and reports data, empty lists and
 * errors to MineGiftView. Both flows share one page counter, so refreshing either list also sets
 * the page that the other list's load-more will request. Before display, received entries are
 * expanded so that each item in an entry's sendGiftList becomes its own entry. Every method checks
 * connectivity before making a request, and each subscription is registered through addDisposable.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import io.reactivex.rxkotlin.subscribeBy

class MineGiftPresenter : BasePresenter2<MineGiftView>() {
    /**
     * Built once per presenter from the app component; the lazy repository below wraps this same
     * instance.
     */
    private val mGiftApi: GiftApi = GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())

    private val mGiftBusiness: GiftRepositoryImpl by lazy { GiftRepositoryImpl(mGiftApi) }

    /**
     * Holds the next page to request. It is 0 only before the first refresh, becomes 2 after a
     * non-empty refresh, and grows by 1 with each non-empty load-more.
     */
    private var page: Int = 0

    fun refreshSentGifts() {
        // When offline, refresh only flags a network error and leaves page unchanged.
        if (!NetworkManager.getInstance().isConnected) {
            mView.setNetworkError(true)
            return
        }

        // The loading view is shown only on the first refresh; an empty first response leaves page
        // at 1, so later refreshes skip it as well.
        if (page == 0) {
            mView.setLoading(true)
        }
        page = 1
        addDisposable(DisposableWrapper(mGiftBusiness.getMineGifts(page)
                .doOnSubscribe {
                }
                .subscribeBy(onError = { throwable ->
                    mView.setLoading(false)
                    mView.onMineGiftsLoaded(true, ResponseParser.getErrorCode(throwable))
                }, onNext = { mineGiftList: List<MineGiftEntity>? ->
                    mView.setLoading(false)
                    if (mineGiftList == null || mineGiftList.isEmpty()) {
                        // An empty page is not counted, so a following load-more requests page 1
                        // again.
                        mView.setEmpty(true)
                    } else {
                        mView.setNoMoreData(false)
                        for (mineGiftEntity in mineGiftList) {
                            // Every sent entry is set to 0, the value that the received flows
                            // replace with 1.
                            mineGiftEntity.mineGiftType = 0
                        }
                        // page advances only after a non-empty response, so it always names the
                        // first page not yet shown.
                        ++page
                        mView.showMineGifts(mineGiftList, false)
                    }
                })))
    }

    fun loadMoreSentGifts() {
        if (!NetworkManager.getInstance().isConnected) {
            // When offline, load-more reports a fixed error code instead of the network-error view
            // that refresh uses.
            mView.onMineGiftsLoaded(true, -100002)
            return
        }

        addDisposable(DisposableWrapper(mGiftBusiness.getMineGifts(page)
                .doOnSubscribe { }
                .subscribeBy(onError = { throwable ->
                    mView.onMineGiftsLoaded(true, ResponseParser.getErrorCode(throwable))
                }, onNext = { mineGiftList: List<MineGiftEntity>? ->
                    if (mineGiftList == null) {
                        // A null list gets the same fixed code as the offline case, while an empty
                        // list only ends paging.
                        mView.onMineGiftsLoaded(true, -100002)
                    } else if (mineGiftList.isEmpty()) {
                        // page is not advanced here, so a later load-more asks for the same page
                        // again.
                        mView.setNoMoreData(true)
                    } else {
                        for (mineGiftEntity in mineGiftList) {
                            mineGiftEntity.mineGiftType = 0
                        }
                        ++page
                        mView.showMineGifts(mineGiftList, true)
                        mView.setNoMoreData(false)
                    }
                })))
    }

    fun refreshReceivedGifts() {
        if (!NetworkManager.getInstance().isConnected) {
            mView.setNetworkError(true)
            return
        }

        if (page == 0) {
            mView.setLoading(true)
        }
        page = 1
        // The shared counter is reset to 1 here as well, whatever the sent list had reached.
        addDisposable(DisposableWrapper(mGiftBusiness.getMineGiftsByType(page)
                .doOnSubscribe {
                }
                .subscribeBy(onError = { throwable ->
                    mView.setLoading(false)
                    mView.onMineGiftsLoaded(true, ResponseParser.getErrorCode(throwable))
                }, onNext = { listHttpResult: List<MineGiftEntity>? ->

            mView.setLoading(false)
            if (listHttpResult == null || listHttpResult.isEmpty()) {
                mView.setEmpty(true)
            } else {
                mView.setNoMoreData(false)
                for (mineGiftEntity in listHttpResult) {
                    // This is set on the source entries before expansion, so entries that are
                    // passed through unchanged keep the value 1.
                    mineGiftEntity.mineGiftType = 1
                }
                ++page
                // one entry per sent gift, each attributed to the current account
                var newGiftList = ArrayList<MineGiftEntity>()
                // For example, an entry whose sendGiftList holds three items becomes three copies,
                // each with sendUser set to the current account and tempGift set to one item, in
                // list order. An entry with a null or empty list is added unchanged.
                for (mineGiftEntity in listHttpResult) {
                    if (mineGiftEntity.sendGiftList == null || mineGiftEntity.sendGiftList?.isEmpty() == true) {
                        newGiftList.add(mineGiftEntity)
                    } else {
                        val sendGiftList = mineGiftEntity.sendGiftList
                        if (sendGiftList != null) {
                            for (selectedGiftItem in sendGiftList) {
                                // copy creates a new entry and leaves the source unchanged, so the
                                // copies share its other fields while each holds its own tempGift.
                                val processedItem = mineGiftEntity.copy(sendUser = SkeletonDI.appCmp().accountManager.accountUserInfo)
                                processedItem.tempGift = selectedGiftItem
                                newGiftList.add(processedItem)
                            }
                        }
                    }
                }
                // The expanded list is shown, so it can hold more entries than the server
                // returned.
                mView.showMineGifts(newGiftList, false)
            }
        })))
    }

    fun loadMoreReceivedGifts() {
        if (!NetworkManager.getInstance().isConnected) {
            mView.onMineGiftsLoaded(true, -100002)
            return
        }

        addDisposable(DisposableWrapper(mGiftBusiness.getMineGiftsByType(page)
                .doOnSubscribe { }
                .subscribeBy(onError = { throwable ->
                    mView.onMineGiftsLoaded(true, ResponseParser.getErrorCode(throwable))
                }, onNext = { listHttpResult: List<MineGiftEntity>? ->

            if (listHttpResult == null) {
                // Unlike refresh, load-more handles null and empty separately: null reports the
                // fixed code and empty ends paging.
                mView.onMineGiftsLoaded(true, -100002)
            } else if (listHttpResult.isEmpty()) {
                mView.setNoMoreData(true)
            } else {
                for (mineGiftEntity in listHttpResult) {
                    mineGiftEntity.mineGiftType = 1
                }
                // As in the other flows, page advances only for a non-empty response, and it does
                // so before the expansion below.
                ++page
                val newGiftList = ArrayList<MineGiftEntity>()
                for (mineGiftEntity in listHttpResult) {
                    if (mineGiftEntity.sendGiftList == null || mineGiftEntity.sendGiftList?.isEmpty() == true) {
                        newGiftList.add(mineGiftEntity)
                    } else {
                        val sendGiftList = mineGiftEntity.sendGiftList
                        if (sendGiftList != null) {
                            for (selectedGiftItem in sendGiftList) {
                                val processedItem: MineGiftEntity = mineGiftEntity.copy(sendUser = SkeletonDI.appCmp().accountManager.accountUserInfo)
                                processedItem.tempGift = selectedGiftItem
                                newGiftList.add(processedItem)
                            }
                        }
                    }
                }
                mView.showMineGifts(newGiftList, true)
                mView.setNoMoreData(false)
            }
        })))
    }
}
