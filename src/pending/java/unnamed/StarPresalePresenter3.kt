/*
 * Adds a schedule entry for a room after checking the network and normalizing the presenter bid.
 * Loading is shown when the request is subscribed and hidden on either outcome. A failed request
 * or a non-success code shows a message, and the subscription is registered with addDisposable.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.SecheduleResponseEntity
import com.privetix.skeleton.manager.NetworkManager

class StarPresalePresenter3 : BasePresenter2<PresaleSignUpView>() {

    val mStarPresaleBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    /**
     * For example, "123456" becomes "0000123456" and then "10000123456". Ids of any other length
     * are sent unchanged, and a six-character id that is not numeric makes toInt throw.
     */
    fun startSchedule(roomId: String, presenterBid: String, startTime: String, endTime: String) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            mView?.showMessage("网络异常，请重试")
            return
        }
        // A six-digit id is zero-padded to ten digits and prefixed with "1"
        val tempBid = if (presenterBid.length == 6)
            ("1" + String.format("%010d", presenterBid.toInt()))
        else presenterBid
        // Because showLoading(true) sits in doOnSubscribe, it runs only once RxUtils subscribes.
        val observable = mStarPresaleBusiness.addSchedule(roomId, tempBid, startTime, endTime)
                .doOnSubscribe { mView.showLoading(true) }

        val disposable = RxUtils.subscribe(observable,
                onError = {
                    mView.showLoading(false)
                    mView?.showMessage("网络异常，请重试")
                },
                onNext = { response: SecheduleResponseEntity ->
                    mView.showLoading(false)
                    if (StatusCodes.isSuccess(response.code)) {
                        mView.showLoading(false)
                    } else {
                        mView?.showMessage(response.msg)
                    }
                })
        addDisposable(DisposableWrapper(disposable))
    }
}
