package unnamed

import com.privetix.hunter.order.data.entity.RejectReasonItemBean
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class RobOrderPresenter @Inject constructor(

) : ReferablePresenter<HunterAcceptView>(), Loggable {

    private val business by lazy {
        AppComponent.orderComponent.orderBusiness()
    }

    /**
     * 保存拒绝理由 listData，可能来自于网络
     */
    private val rejectReasons = arrayListOf(RejectReasonItemBean("其他", true))

    fun abandonOrder(orderId: String, bid: String) {
        Logger2.info("极速上分", "放弃抢单 --> orderId : $orderId ")
        // A failure here is only logged, and the view is never told.
        business.giveUpGrab(orderId, bid).subscribeBy(onError = {
            it.printStackTrace()
            Logger2.info("极速上分", "上报失败 --> orderId : $orderId ")
        })
    }

    fun reportAbandonError(orderId: String) {
        addDisposable(
                DisposableWrapper(
                        business.reportOrder(orderId).subscribeBy(
                                onError = { it.printStackTrace() }))
        )
    }

    /**
     * The page is finished on both success and failure.
     */
    fun loadRejectReasons() {
        business.getRejectReasons().subscribeBy(onError = {
            it.printStackTrace()
            view.finishPage()
        }, onNext = {
            if (it.isNotEmpty()) {
                // An empty response keeps the current list, which by default holds only the "其他"
                // entry. Otherwise the contents are replaced in the same list instance.
                rejectReasons.clear()
                rejectReasons.addAll(it)
            }
            view.finishPage()
        })
    }

    fun rejectOrder(orderId: String, reason: String) {
        business.reportRefund(orderId, reason).subscribeBy(onError = {
            it.printStackTrace()
            Logger2.info("极速上分", "上报拒绝理由失败失败 --> orderId : $orderId reason : $reason")
        })
    }

    fun robOrder(orderId: Int) {
        Logger2.info("极速上分", "极速上分抢单 --> orderId : $orderId")
        val request =
                business.getTopSpeedRobOrder(orderId).doOnSubscribe { view.progressShow() }
        addDisposable(DisposableWrapper(request.subscribeBy(onError = {
            view.progressCancel()
            it.printStackTrace()
            if (it is ApiException) {
                // Code -80 shows a toast, while every other API error code goes to showError.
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

    /**
     * Returns the live list rather than a copy, so later loads show up in what callers already
     * hold.
     */
    fun getRejectReasons(): ArrayList<RejectReasonItemBean> {
        return rejectReasons
    }


}
