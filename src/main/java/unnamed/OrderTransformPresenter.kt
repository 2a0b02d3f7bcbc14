/*
 * Converts an order into another order type. It loads the reasons and gender choices for the
 * transform page, then turns the order into an IM order or a quick order using the chosen reason
 * and gender. setOrderId must be called first; until then every request sends an empty id.
 * Progress is shown when each request is subscribed and is cancelled in both callbacks.
 */
package unnamed

import com.valnetec.base.event.EventManager
import javax.inject.Inject

class OrderTransformPresenter @Inject constructor() : ReferablePresenter<OrderView>(), CategoryHost {
    private val businessLazy = lazy { OrderComponentHolder.cpm.getOrderBusiness() }
    private var orderId: String? = null

    private val business: OrderInteractor
        get() = businessLazy.value

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    fun transformOrder() {
        // Progress is tied to subscription, so it appears only when RxUtils.subscribe starts the
        // request.
        val observable = business.getTransformOrderPage(orderId ?: "")
                .doOnSubscribe { view.progressShow() }
        RxUtils.subscribe(observable,
                { throwable ->
                    view.progressCancel()
                    if (throwable is ApiException) {
                        view.toast(throwable.message)
                    }
                }) { result ->
            view.progressCancel()
            // transReason fills the tag choices, and genderSelect is passed as the selected tags.
            view.showTags(result.transReason)
            view.showSelectedTags(result.genderSelect)
        }
    }

    fun changeToIMOrder(reason: String, gender: Int) {
        val observable = business.transformToIm(orderId ?: "", reason, gender)
                .doOnSubscribe { view.progressShow() }
        RxUtils.subscribe(observable,
                { throwable ->
                    view.progressCancel()
                    // Errors of any other type get the fixed failure toast, so the user always
                    // sees a message here, unlike transformOrder, which stays silent on errors
                    // other than ApiException.
                    when (throwable) {
                        is ApiException -> view.toast(throwable.message)
                        is NetworkException -> view.toast(throwable.message)
                        else -> view.toast("转单失败")
                    }
                }) { result ->
            view.progressCancel()
            // The status update event goes out before the view shows the new order;
            // changeToQuickOrder sends no such event.
            EventManager.defaultAgent().distribute(OrderEventNames.orderStatusUpdate, null)
            view.showOrder(result.order)
        }
    }

    fun changeToQuickOrder(reason: String, gender: Int) {
        val observable = business.transformToQuickOrder(orderId ?: "", reason, gender)
                .doOnSubscribe { view.progressShow() }
        RxUtils.subscribe(observable,
                { throwable ->
                    view.progressCancel()
                    when (throwable) {
                        is ApiException -> view.toast(throwable.message)
                        is NetworkException -> view.toast(throwable.message)
                        else -> view.toast("转单失败")
                    }
                }) { result ->
            view.progressCancel()
            view.showOrder(result.order)
        }
    }
}
