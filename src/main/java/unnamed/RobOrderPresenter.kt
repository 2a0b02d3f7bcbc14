/*
 * Drives the order-grabbing screen. Each public method calls one operation on the lazily fetched
 * order business object, subscribes with RxKotlin, and turns the result into calls on the
 * HunterAcceptView. Grab and accept requests show a progress indicator on subscribe, cancel it on
 * either outcome, and map ApiException codes to different view reactions. Six methods hand their
 * subscription to addDisposable wrapped in DisposableWrapper, while abandonOrder,
 * loadRejectReasons and rejectOrder keep no handle. rejectReasons is shared state: it starts with
 * one checked entry, and loadRejectReasons replaces its contents before asking the view to redraw
 * it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.RejectReasonItemBean
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class RobOrderPresenter @Inject constructor(): ReferablePresenter<HunterAcceptView>(),CategoryHost {

    /**
     * Resolved on first use, so OrderComponentHolder must have its component ready before any
     * request method runs.
     */
    private val business by lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    /**
     * Starts with one entry already checked, so the view has a selected reason before a load
     * succeeds and after a load fails.
     */
    val rejectReasons = arrayListOf(RejectReasonItemBean("其他",true))


    fun grabOrder(orderId: Int) {
        Logger2.info("快速下单","快速下单抢单 --> orderId : $orderId")
        // doOnSubscribe shows progress before the request starts, and both the onError and onNext
        // branches below cancel it.
        val disposable = business.grabOrder(orderId).doOnSubscribe{
            view.progressShow()
        }.subscribeBy(onError = {
            view.progressCancel()
            it.printStackTrace()
            if(it is ApiException ) {
                // The error code picks the view reaction: -60 calls showLoading, -70 calls
                // showError with an empty message, and any other ApiException code toasts a
                // generic failure. Errors that are not ApiException also toast.
                if (it.code == -60) {
                    view.showLoading()
                } else if (it.code == -70) {
                    view.showError("")
                } else {
                    view.toast("抢单失败！")
                }
                Logger2.info("快速下单","抢单失败 --> orderId : $orderId" + " code : ${it.code}")
            } else {
                view.toast("抢单失败！")
            }
            Logger2.info("快速下单","抢单失败 --> orderId : $orderId")
        }, onNext = {
            view.progressCancel()
            view.setAcceptState(true,"")
            Logger2.info("快速下单","抢单成功 --> orderId : $orderId")
        })
        // The subscription is wrapped and passed to addDisposable so the base presenter tracks it.
        addDisposable(DisposableWrapper(disposable))
    }

    fun acceptOrder(payBid: String, bid: String, orderId: String) {
        Logger2.info("快速下单","快速下单抢单 -->  payBid : $payBid, bid $bid, orderId : $orderId")
        // Handles errors the same way as grabOrder. On success it hides the loading state instead
        // of setting the accept state, and it writes no extra failure log after the branch.
        val disposable = business.acceptOrder(payBid,bid,orderId).doOnSubscribe{
            view.progressShow()
        }.subscribeBy(onError = {
            view.progressCancel()
            it.printStackTrace()
            if(it is ApiException ) {
                if (it.code == -60) {
                    view.showLoading()
                } else if (it.code == -70) {
                    view.showError("")
                } else {
                    view.toast("抢单失败！")
                }
                Logger2.info("快速下单","抢单失败 --> orderId : $orderId" + " code : ${it.code}")
            } else {
                view.toast("抢单失败！")
            }
        }, onNext = {
            view.progressCancel()
            view.hideLoading()
            Logger2.info("快速下单","抢单成功 --> orderId : $orderId")
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun abandonOrder(orderId: String, bid: String) {
        Logger2.info("快速下单","放弃抢单 --> orderId : $orderId ")
        // Fire-and-forget report with no progress UI and no view update. The subscription is not
        // passed to addDisposable.
        business.giveUpGrab(orderId,bid).subscribeBy(onError = {
            it.printStackTrace()
            Logger2.info("快速下单","上报失败 --> orderId : $orderId ")
        })
    }

    fun reportOrder(orderId: String) {
        // Only errors are handled, and success produces no view call.
        val disposable = business.reportOrder(orderId).subscribeBy(onError = {
            it.printStackTrace()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadRejectReasons() {
        // showRejectReasons runs on both error and success, so on failure the page still shows
        // the fallback reason list.
        business.getRejectReasons().subscribeBy(onError = {
            it.printStackTrace()
            view.showRejectReasons()
        }, onNext = {
            if (it.isNotEmpty()) {
                // The list is replaced only when the result is non-empty, so an empty server list
                // keeps the current entries. The first loaded entry is then marked checked so that
                // one reason is selected.
                rejectReasons.clear()
                rejectReasons.addAll(it)
                rejectReasons[0].checked = true
            }
            view.showRejectReasons()
        })
    }

    fun rejectOrder(orderId: String,reason: String) {
        // Sends the chosen reason; a failure is only printed and logged.
        business.reportRefund(orderId,reason).subscribeBy(onError = {
            it.printStackTrace()
            Logger2.info("快速下单","上报拒绝理由失败失败 --> orderId : $orderId reason : $reason")
        })
    }

    fun grabTopSpeedOrder(orderId: Int) {
        Logger2.info("极速下单","极速下单抢单 --> orderId : $orderId")
        // Uses the same progress and error-code handling as grabOrder, but on success it passes
        // the returned user to showUserInfo instead of setting an accept state.
        val disposable = business.getTopSpeedRobOrder(orderId).doOnSubscribe {
            view.progressShow()
        }.subscribeBy(onError = {
            view.progressCancel()
            it.printStackTrace()
            if(it is ApiException ) {
                if (it.code == -60) {
                    view.showLoading()
                } else if (it.code == -70) {
                    view.showError("")
                } else {
                    view.toast("抢单失败！")
                }
                Logger2.info("极速下单","抢单失败 --> orderId : $orderId" + " code : ${it.code}")
            } else {
                view.toast("抢单失败！")
            }
            Logger2.info("极速下单","抢单失败 --> orderId : $orderId")
        }, onNext = {
            view.progressCancel()
            view.showUserInfo(it.user)
            Logger2.info("极速下单","抢单成功 --> orderId : $orderId")
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun reportAbandonError(orderId: String) {
        // Sends the same request as reportOrder, with the subscription registered inline.
        addDisposable(
                DisposableWrapper(
                        business.reportOrder(orderId).subscribeBy(
                                onError = { it.printStackTrace() }))
        )
    }

    fun robOrder(orderId: Int) {
        Logger2.info("极速上分", "极速上分抢单 --> orderId : $orderId")
        // Uses the same request as grabTopSpeedOrder but maps errors differently.
        val request =
                business.getTopSpeedRobOrder(orderId).doOnSubscribe { view.progressShow() }
        addDisposable(DisposableWrapper(request.subscribeBy(onError = {
            view.progressCancel()
            it.printStackTrace()
            if (it is ApiException) {
                // Here -80 toasts the server message, and every other ApiException code goes to
                // showError with the message, or with an empty string when the message is null.
                // Errors of other types only cancel progress and are logged.
                if (it.code == -80) {
                    view.toast(it.message)
                } else {
                    view.showError(it.message ?: "")
                }
                Logger2.info("极速上分", "抢单失败 --> orderId : $orderId code : ${it.code}")
            }
            Logger2.info("极速上分", "抢单失败 --> orderId : $orderId")

        }, onNext = {
            view.progressCancel()
            view.showUserInfo(it.user)
            Logger2.info("极速上分", "抢单成功 --> orderId : $orderId")
        })))
    }
}
