/*
 * Loads the service list for a room's category and sends an order demand, passing each result to a
 * DispatchServiceView. Both requests follow one pattern: a visibility flag is set to true when the
 * request starts and reset to false on success or error. Each subscription is wrapped and
 * registered with the base presenter.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.rxkotlin.subscribeBy

class DemandPresenter : BasePresenter2<DispatchServiceView>() {

    private val business: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    fun loadOrderDemands(roomId: String, categoryId: Int) {
        // A failure logs the error and turns refresh on, but does not clear the service list
        // already shown.
        val disposable = business.getOrderDemands(roomId, categoryId)
                .doOnSubscribe { view.setServiceVisible(true) }
                .subscribeBy(
                        onError = {
                            Logger2.info("burning", it.toString())
                            view.setServiceVisible(false)
                            view.setRefreshEnabled(true)
                        }, onNext = {
                    view.setServiceVisible(false)
                    view.showServiceList(it.categoryServiceList)
                }
                )
        addDisposable(DisposableWrapper(disposable))
    }

    fun sendOrderDemand(roomId: String, expectCategory: Int, expectService: Int, lowPay: Int, lowGift: Int, preferWant: Int, preferWe: Int, supportMike: Int, wantMike: Int, remark: String) {
        // The ten demand values go to the business call unchanged and in the same order, and the
        // whole response goes to showOrderDemands.
        val disposable = business.sendOrderDemand(roomId, expectCategory, expectService, lowPay, lowGift, preferWant, preferWe, supportMike, wantMike, remark)
                .doOnSubscribe { view.setConfirmVisible(true) }
                .subscribeBy(
                        onError = {
                            if (ResponseParser.isTimeout(it)) {
                                // A timeout clears the dispatch tip instead of showing the
                                // exception message, and other errors show their message, or an
                                // empty tip when it is null.
                                view.setDispatchTip("")
                            } else {
                                view.setDispatchTip(it.message ?: "")
                            }
                            view.setConfirmVisible(false)
                        },
                        onNext = {
                            view.setConfirmVisible(false)
                            view.showOrderDemands(it)
                        }
                )
        addDisposable(DisposableWrapper(disposable))
    }
}
