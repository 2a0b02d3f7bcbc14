/*
 * Runs an activity application for a LotteryView: with no network it only hides loading; otherwise
 * it subscribes to the business call, sets the view's lottery flag true on subscribe and false on
 * any result, then shows loading or a message.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class StarPresalePresenter2 : BasePresenter2<LotteryView>() {
    private val business by lazy { StarPresaleBusiness.instance }

    fun applyActivity(title: String, bid: String, startTime: String, endTime: String, joinType: Int, activityDesc: String, activityOtherDesc: String) {
        if (!NetworkManager.getInstance().isConnected) {
            view.hideLoading()
            return
        }
        val ob = business.shareActivity(title, bid, startTime, endTime, joinType, activityDesc, activityOtherDesc)
                .doOnSubscribe { view.setLotteryEnabled(true) }
        val disposable = ob.subscribeBy(onError = { throwable ->
            view.setLotteryEnabled(false)
            view.showMessage(throwable.message ?: "")
        }, onNext = { data ->
            view.setLotteryEnabled(false)
            if (data.code == 0) view.showLoading()
            else view.showMessage(data.msg)
        })
        // Registers the subscription through the wrapper with the presenter's disposables.
        addDisposable(DisposableWrapper(disposable))
    }
}
