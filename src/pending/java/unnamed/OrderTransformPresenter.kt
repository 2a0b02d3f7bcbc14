package unnamed

import com.valnetec.base.event.EventManager
import javax.inject.Inject

class OrderTransformPresenter @Inject constructor() : ReferablePresenter<OrderView>(), CategoryHost {
    private val businessLazy = lazy { OrderComponentHolder.cpm.orderBusiness }
    private var orderId: String? = null

    private val business: OrderBusiness
        get() = businessLazy.value

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    fun transformOrder() {
        // An unset orderId is sent as an empty string, so setOrderId must run first. Progress
        // shows on subscribe, and every outcome cancels it.
        val observable = business.transformOrderPage(orderId ?: "")
                .doOnSubscribe { mView.progressShow() }
        RxUtils.subscribe(observable,
                { throwable ->
                    mView.progressCancel()
                    // Only ApiException messages are shown; other errors just hide the progress.
                    if (throwable is ApiException) {
                        mView.toast(throwable.message)
                    }
                }) { result ->
            mView.progressCancel()
            mView.showTags(result.transReason)
            mView.showSelectedTags(result.genderSelect)
        }
    }

    fun changeToIMOrder(reason: String, gender: Int) {
        val observable = business.changeIMOrder(orderId ?: "", reason, gender)
                .doOnSubscribe { mView.progressShow() }
        RxUtils.subscribe(observable,
                { throwable ->
                    mView.progressCancel()
                    // Any failure other than an API or network error gets a generic message.
                    when (throwable) {
                        is ApiException -> mView.toast(throwable.message)
                        is NetworkException -> mView.toast(throwable.message)
                        else -> mView.toast("转单失败")
                    }
                }) { result ->
            mView.progressCancel()
            // Listeners are told the order status changed so they can refresh. The quick-order
            // transfer below sends no such event.
            EventManager.defaultAgent().distribute(OrderEventNames.orderStatusUpdate, null)
            mView.showOrder(result.order)
        }
    }

    fun changeToQuickOrder(reason: String, gender: Int) {
        val observable = business.changeQuickOrder(orderId ?: "", reason, gender)
                .doOnSubscribe { mView.progressShow() }
        RxUtils.subscribe(observable,
                { throwable ->
                    mView.progressCancel()
                    when (throwable) {
                        is ApiException -> mView.toast(throwable.message)
                        is NetworkException -> mView.toast(throwable.message)
                        else -> mView.toast("转单失败")
                    }
                }) { result ->
            mView.progressCancel()
            mView.showOrder(result.order)
        }
    }
}
