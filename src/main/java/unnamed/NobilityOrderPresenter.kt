/*
 * Buys or renews a nobility level. A new order (openNobility) is paid through requestPayment with
 * isOpen true, which calls payForOrder, and a renewal (renewNobility) uses isOpen false, which
 * calls payForRefund. When the wallet amount is below the price, the remainder goes to the view's
 * action dialog instead of an immediate payment. Each subscription is wrapped and passed to
 * addDisposable, and a successful payment ends in onPaySuccess. The business object is created
 * lazily from OrderComponentHolder.
 */
package unnamed

import io.reactivex.Flowable
import android.text.TextUtils
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.NobllityOrderResponse
import com.privetix.skeleton.modules.nobility.NobilityLevel
import java.util.concurrent.TimeUnit

class NobilityOrderPresenter : BasePresenter2<OrderActionView>() {

    fun purchaseNobility(price: Int, level: Int) {
        val disposable =
            business.getWalletBalance()
                .subscribe({
                    view.showDeadline(it)
                    // The balance is always passed to showDeadline. For example, a balance of 50
                    // against a price of 100 at a non-top level calls showSuccess and then
                    // showFailure, while at a top level it calls hideLoading and then showFailure.
                    if (it < price && isTopNobilityLevel(level)) {
                        view.hideLoading()
                    } else {
                        view.showSuccess()
                    }
                    if (it < price) {
                        view.showFailure()
                    }
                }, { })
        addDisposable(DisposableWrapper(disposable))
    }

    fun createOrder(
        nobilityLevel: Int,
        deadline: String, quantity: Int,
        id: String,
        walletPayAmount: Int,
        price: Int
    ) {
        val accountManager = SkeletonDI.appCmp().accountManager
        val bid = accountManager.userId
        val disposable =
            business.openNobility(
                bid, nobilityLevel,
                deadline, quantity,
                id,
                walletPayAmount, price
            ).subscribe({
                view.finishPage()
                // If the wallet covers less than the price, the view gets the pay-center id, the
                // sign and the order time (0 when absent) for an external payment. The last code
                // passed here differs from the renewal flow's code.
                if (walletPayAmount < price) {
                    view.showActionDialog(
                        it.payCenterId, it.sign, it.order.orderTime ?: 0,
                        "12200",
                        "12210"
                    )

                } else {
                    // If the wallet covers the full price, payment is requested right away. An
                    // order without an id sends an empty string.
                    requestPayment(it.order?.id?.toString() ?: "", true)
                }
            }, {
                view.finishPage()
                it.printStackTrace()
                // Only a DataRuntimeException contributes its message. Any other error shows an
                // empty tip.
                view.showTip((it as? DataRuntimeException)?.message ?: "")
            })
        addDisposable(DisposableWrapper(disposable))
    }

    fun createWalletOrder(
        nobilityLevel: Int, deadline: String, walletPayAmount: Int,
        totalPrice: String,
        quantity: Int,
        paymentType: Int,
        id: String
    ) {
        val accountManager = SkeletonDI.appCmp().accountManager
        val bid = accountManager.userId
        // the payment id is only sent for payment type 3
        val payId = if (paymentType == 3) id else ""
        // totalPrice is parsed with toInt here and again in the success branch, so text that is
        // not a number throws NumberFormatException before the request is made.
        val disposable =
            business.renewNobility(
                bid, nobilityLevel,
                deadline, quantity,
                walletPayAmount, totalPrice.toInt(),
                payId
            ).subscribe({
                view.finishPage()

                if (walletPayAmount < totalPrice.toInt()) {
                    view.showActionDialog(
                        it.payCenterId, it.sign, it.order.orderTime ?: 0,
                        "12200",
                        "12211"
                    )

                } else {
                    requestPayment(it.order.id?.toString() ?: "", false)
                }
            }, {
                view.finishPage()
                it.printStackTrace()
                view.showTip((it as? DataRuntimeException)?.message ?: "")
            })
        addDisposable(DisposableWrapper(disposable))
    }

    private fun requestPayment(orderId: String, isOpen: Boolean) {
        val disposable =
            if (isOpen) {
                business.payForOrder(orderId)
                    .subscribe({
                        // A code of 0 means the payment succeeded. Any other code shows the
                        // server's msg.
                        if (it.code == 0) {
                            onPaySuccess()
                        } else {
                            view.showTip(it.msg)
                        }
                    }, {
                        view.showTip(it.message ?: "")
                    })

            } else {
                business.payForRefund(orderId)
                    .subscribe({
                        if (it.code == 0) {
                            onPaySuccess()
                        } else {
                            view.showTip(it.msg)
                        }
                    }, {
                        view.showTip(it.message ?: "")
                    })
            }
        addDisposable(DisposableWrapper(disposable))
    }

    private fun isTopNobilityLevel(level: Int): Boolean {
        // Compares the level's decimal text with the keys of the Emperor and King levels.
        return TextUtils.equals(level.toString(), NobilityLevel.Emperor.key)
            || TextUtils.equals(level.toString(), NobilityLevel.King.key)
    }

    fun onPaySuccess() {
        view.showStatus(R.string.order_pay_success)
        // The success status appears immediately, and showLoading follows after a one-second
        // delay, which runs on RxJava's computation scheduler by default.
        val disposable = Flowable.just(0)
            .delay(1, TimeUnit.SECONDS)
            .subscribe({
                view.showLoading()
            }, {})
        addDisposable(DisposableWrapper(disposable))
    }

    private val business by lazy {
        val orderComponent = OrderComponentHolder.getOrderComponent()
        orderComponent.getOrderBusiness()
    }
}
