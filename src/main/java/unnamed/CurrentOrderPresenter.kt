/*
 * Loads a room's current order demands into a DispatchDemandView and checks an order's status for
 * a caller-supplied callback. Each request goes through the shared business instance, and its
 * subscription is wrapped and registered with the base presenter.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.rxkotlin.subscribeBy

class CurrentOrderPresenter : BasePresenter2<DispatchDemandView>() {

    private val business: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    fun loadCurrentOrder(roomId: String) {
        // setDemandsVisible(true) runs when the request starts, and both the error and success
        // paths set it back to false, so neither outcome leaves it on.
        val disposable = business.getCurrentOrder(roomId)
                .doOnSubscribe { view.setDemandsVisible(true) }
                .subscribeBy(
                        onError = {
                            view.setDemandsVisible(false)
                            view.hideDemands()
                        }
                        , onNext = {
                    view.setDemandsVisible(false)
                    view.showDemands(it.currentOrderDemandInfo)
                }
                )
        addDisposable(DisposableWrapper(disposable))
    }

    fun queryOrderStatus(roomId: String, orderId: Int, callback: (Int, String) -> Unit) {
        // The server's code and message go to the callback unchanged, and any error becomes code
        // -100000 with an empty message.
        val disposable = business.queryOrderStatus(roomId, orderId).subscribeBy(
                // request failed without a server response
                onError = { callback(-100000, "") },
                onNext = { callback(it.code, it.msg) }
        )
        addDisposable(DisposableWrapper(disposable))
    }
}
