/*
 * Loads watch information and sends a watch gift for a target bid through the lazily created order
 * business. Results go to a MineIntimateView, and each subscription is registered with
 * addDisposable.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import io.reactivex.rxkotlin.subscribeBy

class WatchGiftPresenter : BasePresenter2<MineIntimateView>() {
    private val business by lazy(WatchBusinessProvider)

    fun loadWatchInfo(bid: String) {
        val disposable = business.getWatchInfo(bid).subscribe({
            // Success is skipped when no view is attached. A failure shows the throwable's message
            // and hides the empty view.
            val view = this.view ?: return@subscribe
            view.showWatchInfo(it)
        }, {
            view?.showBid(it?.message)
            view?.hideEmptyView()
        })
        this.addDisposable(DisposableWrapper(disposable))
    }

    fun sendGift(entity: GiftEntity?, toBid: String) {
        val networkManager = NetworkManager.getInstance()
        // With no network the request is never started, and only a fixed message is shown.
        if (!networkManager.isNetworkAvailable()) {
            view.showBid("网络异常，请检查网络设置")
            return
        }

        // A null entity sends gift id 0, and the remaining arguments are fixed at 1, 1, 0, 1.
        val disposable = business.sendWatchGift(entity?.giftId ?: 0, 1, toBid, 1, 0, 1)
                .doOnSubscribe {
                    view.setLoading(true)
                }
                .subscribeBy(onError = {
                    view?.setLoading(false)
                    if (ResponseParser.getErrorCode(it) == -6) {
                        view.showEmptyView()
                    } else {
                        view?.showBid(it.message)
                    }
                }, onNext = {
                    view?.setLoading(false)
                    view.showGifts(it.toMutableList())
                })
        this.addDisposable(DisposableWrapper(disposable))
    }
}
