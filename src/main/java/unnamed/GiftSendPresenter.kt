/*
 * Drives a gift panel and forwards each outcome to a GiftManageView: it fetches one gift's detail,
 * the intimacy between two users and the giftable list, and it sends gifts. Each call builds an Rx
 * chain from the lazily created gift repository, subscribes through RxUtils.subscribeBy and
 * registers the result with the base presenter. Only the gift-detail request is also kept in
 * pendingSubscription, so a new detail request can dispose the one still running.
 */
package unnamed

import org.reactivestreams.Subscription
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftShowEntity

/**
 * 可赠送的礼物，我的礼物
 */
class GiftSendPresenter : BasePresenter2<GiftManageView>() {
    /**
     * Holds the latest gift-detail subscription; it is null before the first call.
     */
    var pendingSubscription: Disposable? = null
    private val giftDataSource = GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())
    private val giftBusiness by lazy { GiftRepositoryImpl(giftDataSource) }

    fun loadGiftById(giftId: String) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            view.setNetworkError(true)
        } else {
            // 取消尚未结束的订阅
            var isLoggedIn = pendingSubscription != null
            // The flag only means pendingSubscription is non-null. A subscription that is already
            // disposed is left in place and overwritten below.
            if (isLoggedIn) {
                val subscription = pendingSubscription
                if (subscription != null && !subscription.isDisposed()) {
                    pendingSubscription?.dispose()
                    pendingSubscription = null
                }
            }
            // Errors only show the gift-detail error.
            val disposable = RxUtils.subscribeBy(giftBusiness.getSignedUrl(giftId), { Throwable ->
                view.showGiftDetailError()
            }, { }) {
                // Only code 0 parses data as JSON into GiftShowEntity. Any other code just shows
                // the gift-detail error.
                if (it.code == 0) {
                    val gson = SkeletonDI.appCmp().gson()
                    val giftShowEntity = gson.fromJson(it.data, GiftShowEntity::class.java)
                    view.showGiftDetail(giftShowEntity)
                } else {
                    view.showGiftDetailError()
                }
            }

            pendingSubscription = disposable
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * There is no connectivity check, and both handlers are no-ops, so neither the intimacy reply
     * nor any error reaches the view.
     */
    fun loadIntimateRelation(bid: String, toBid: String) {
        val disposable = RxUtils.subscribeBy(giftBusiness.getIntimacy(bid, toBid), IgnoreIntimateErrorAction
            , { }, IgnoreIntimateResultAction)
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * @param giftType 为 2 时，背包礼物为空则显示空页面
     */
    fun loadGiftList(giftType: Int) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            view.setNetworkError(true)
        } else {
            // IgnoreGiftListErrorAction swallows errors, so a failed load leaves the view
            // untouched.
            val disposable = RxUtils.subscribeBy(giftBusiness.getGiftList(1, giftType)
                .doOnSubscribe(IgnoreLoadingAction)
                , IgnoreGiftListErrorAction
                , { }) {
                // Only type 2 checks for an empty backpack list. Any other type passes the reply
                // straight to showGiftList, even an empty one.
                if (giftType == 2
                    && (it?.backpackGiftList == null || it.backpackGiftList.isEmpty())
                ) {
                    view.setEmpty(true)
                } else {
                    view.setEmpty(false)
                    view.showGiftList(it)
                }
            }

            addDisposable(DisposableWrapper(disposable))
        }
    }

    fun sendGift(
        giftEntity: GiftEntity?, count: Int, toBid: String,
        hits: Int, type: Int, id: Int
    ) {
        // When offline, this shows a message instead of the network-error state that the loaders
        // use.
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            view.showMessage("网络异常，请检查网络设置")
        } else {
            // A null giftEntity is sent as gift id 0. For example, a null entity with count 5
            // requests getFilteredMineGifts(0, 5, ...).
            val disposable = RxUtils.subscribeBy(giftBusiness
                .getFilteredMineGifts(
                    giftEntity?.giftId ?: 0, count
                    , toBid, hits, type, id
                )
                .doOnSubscribe(Consumer<Subscription> {
                    // Sending is true while the request runs and false once it ends either way.
                    view.setSending(true)
                })
                , { throwable ->
                    view.setSending(false)
                    val code = ResponseParser.getErrorCode(throwable)
                    // Error -6 calls showLoadingMore instead of a message. Timeouts get the network
                    // message, and other errors their message or "".
                    if (code == -6) {
                        view.showLoadingMore()
                    } else if (ResponseParser.isTimeout(throwable)) {
                        view.showMessage("网络异常，请检查网络设置")
                    } else {
                        view.showMessage(throwable.message ?: "")
                    }
                }, { }) {
                view.setSending(false)
                view.showMineGiftList(it)
            }

            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * Delegates to the base presenter's disposeAll. It does not clear pendingSubscription, which
     * the next loadGiftById replaces.
     */
    fun reload() {
        disposeAll()
    }

}
