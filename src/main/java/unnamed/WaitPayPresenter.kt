/*
 * Fetches a room's orders awaiting payment and passes them to a DispatchPayView.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class WaitPayPresenter: BasePresenter2<DispatchPayView>() {

    private val business: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    fun loadWaitPayOrder(roomId: String){
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // Offline, no request is made and the view is only asked to refresh.
            view.refreshPayOrders()
        } else {

            // The loading flag is set on subscribe and cleared in both outcomes. An error is
            // logged and shown as the empty state, not as an error.
            var observable = business.getWaitPayOrder(roomId).doOnSubscribe {
                view.setPayVisible(true)
            }

            var disposable = observable.subscribeBy(onError = {

                Logger2.info("burning" ,it.toString())

                view.setPayVisible(false)

                view.showPayEmpty()

            }, onNext = {

                view.setPayVisible(false)

                view.showWaitPayOrders(it.orderList)


            })

            addDisposable(DisposableWrapper(disposable))
        }
    }
}
