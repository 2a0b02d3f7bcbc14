/*
 * Drives a GiftView from a repository built on GiftApi, covering gift lists, backpack lists,
 * sending a gift and the balance. Every public method first checks connectivity and returns early
 * when offline. Otherwise it builds an observable, subscribes through RxUtils and hands the
 * subscription to addDisposable. Loading flags are set on subscribe and cleared in both the
 * success and error paths. The exceptions are loadBackpackGiftList and loadBalance, which show no
 * loading state and ignore errors.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.gift.entity.GiftEntity

class GiftListPresenter : BasePresenter2<GiftView>() {

    /* 数据源头 */
    private val remoteSource = GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())

    /* 数据获取 */
    private val mGiftBusiness by lazy { GiftRepositoryImpl(remoteSource) }


    /**
     * 获取礼物列表
     */
    fun loadGiftList(type: Int) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            // Offline calls never touch the repository or the view's loading state.
            view.setNetworkError(true)
            return
        }
        val observable = mGiftBusiness.getGiftsByTab(type)
                .doOnSubscribe { view.setLoading(true) }

        val subscribe = RxUtils.subscribe(observable, onNext = { result ->
                    view.setLoading(false)
                    if (result?.giftList == null || result.giftList.isEmpty()) {
                        view.setEmpty(true)
                    } else {
                        view.showGiftList(result)
                    }
                }, onError = {
                    view.setLoading(false)
                    view.setLoadError(true, ResponseParser.getErrorCode(it))
                })
        addDisposable(DisposableWrapper(subscribe))

    }

    /**
     * 获取礼物列表
     */
    fun loadGiftListPage(type: Int, refresh: Boolean) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            view.setNetworkError(true)
            return
        }
        // The first argument is always 2 here, and refresh is passed through unchanged.
        val observable = mGiftBusiness.getGiftListPaged(2, type, refresh)
                .doOnSubscribe { view.setLoading(true) }
        val subscribe = RxUtils.subscribe(observable,
                onError = {
                    view.setLoading(false)
                    view.setLoadError(true, ResponseParser.getErrorCode(it))
                },
                onNext = { result ->
                    view.setLoading(false)
                    var isEmpty = false
                    if (type == 1) {
                        isEmpty = result?.giftList == null || result.giftList.isEmpty()
                    } else if (type == 2) {
                        isEmpty = result?.backpackGiftList == null || result.backpackGiftList.isEmpty()
                    }
                    if (isEmpty) {
                        view.setEmpty(true)
                    } else {
                        view.showGiftList(result)
                    }
                })
        addDisposable(DisposableWrapper(subscribe))
    }

    /**
     * 送礼物
     */
    fun sendGift(gift: GiftEntity?, giftCount: Int, bidList: List<String>, bizType: Int, channelType: Int, pageType: Int) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            // Here, problems are reported as messages rather than as error or empty states.
            view.showMessage("网络异常，请检查网络设置")
            return
        }
        if (bidList.isEmpty()) {
            view.showMessage("当前麦上为空")
            return
        }
        // A null gift is sent with id 0.
        val giftId = gift?.giftId ?: 0
        // The recipient ids are sent as one JSON string.
        val bidListJson = SkeletonDI.appCmp().jsonParser().toJson(bidList)

        val observable = mGiftBusiness.getMineGiftsPage(giftId, giftCount, bidListJson, bizType, channelType, pageType)
                .doOnSubscribe { view.setLoading2(true) }
        val subscribe = RxUtils.subscribe(observable, onError = {
                    view.setLoading2(false)
                    if (ResponseParser.getErrorCode(it) == -6) {
                        view.showEmpty()
                    } else if (ResponseParser.isTimeout(it)) {
                        view.showMessage("网络异常，请检查网络设置")
                    } else {
                        view.showMessage(it.message ?: "")
                    }
                },
                onComplete = {},
                onNext = { result ->
                    view.setLoading2(false)
                    view.showMoreMineGifts(result)
                })
        addDisposable(DisposableWrapper(subscribe))
    }

    /**
     * 获取礼物列表
     */
    fun loadBackpackGiftList(type: Int) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            view.setNetworkError(true)
            return
        }
        // Unlike the paged loader, this shows no loading state and swallows errors.
        val observable = mGiftBusiness.getGiftList(2, type)
                .doOnSubscribe { }
        val subscribe = RxUtils.subscribe(observable, onError = { }, onNext = { result ->
                    var isEmpty = false
                    if (type == 2) {
                        isEmpty = result?.backpackGiftList == null || result.backpackGiftList.isEmpty()
                    }
                    if (isEmpty) {
                        view.setEmpty(true)
                    } else {
                        view.showMoreGiftList(result)
                    }
                })
        addDisposable(DisposableWrapper(subscribe))
    }


    /**
     * 获取余额
     */
    fun loadBalance() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            view.setNetworkError(true)
            return
        }
        // Errors are ignored; the trailing lambda passes each balance to the view.
        val subscribe = RxUtils.subscribe(mGiftBusiness.getBalance(), onError = {}
        ) { balance -> view.showBalance(balance) }
        addDisposable(DisposableWrapper(subscribe))
    }

}
