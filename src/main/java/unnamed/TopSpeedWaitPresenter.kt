/*
 * Backs a waiting screen for a fast order. A five-minute countdown reports the remaining seconds
 * to the view and shows the empty state at zero, while separate requests cancel the order, confirm
 * its type and load portrait pictures. A login-status listener is added in attachView and removed
 * in onDestroy, and it only hides the view's loading. Each request's subscription is registered
 * through addDisposable. The timer is held in countDownTimer and is stopped by cancelCountdown or
 * replaced by startCountdown.
 */
package unnamed

import android.os.CountDownTimer
import com.privetix.hunter.order.data.entity.TopSpeedHunterPicsEntity
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import javax.inject.Inject

class TopSpeedWaitPresenter @Inject constructor(): ReferablePresenter<PortraitView>(), CategoryHost {
    private val businessLazy: Lazy<OrderInteractor> = lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    private var countDownTimer: CountDownTimer? = null
    private val TAG: String? = "TopSpeedWaitPresenter"
    /**
     * Countdown length in seconds; startCountdown multiplies it by 1000, so 300 gives a 300000 ms
     * timer that ticks every 1000 ms.
     */
    private val timeoutSeconds: Int = 300  //等待超时时间，单位秒

    override fun attachView(viewArguments: LifecycleDispatcher?, view: PortraitView?) {
        super.attachView(viewArguments, view)

        EventManager.defaultAgent().addEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginListener)
    }

    /**
     * Held in one field so that attachView and onDestroy pass the same instance to add and to
     * remove.
     */
    private val loginListener = object : IEventListener<Any> {
        override fun onEvent(eventName: String?, data: Any?) {
            view.hideLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.defaultAgent().removeEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginListener)
    }

    fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    fun cancelOrder(bid: String, orderId: String) {
        Logger2.info("快速下单", "取消订单 bid : $bid, orderId : $orderId ")
        view.progressShow()
        val orderFlowable = business.userCancel(bid, orderId)
        val disposable = RxUtils.subscribe(orderFlowable, onError = { throwable ->
            Logger2.info("快速下单", "取消订单 -- 取消失败 ")
            view.progressCancel()
            if (throwable is NetworkException) {
                view.toast("没有网络，暂时无法取消订单")
                Logger2.info("快速下单", "没有网络，暂时无法取消订单 ")
            } else {
                view.toast("订单取消失败，请重试")
            }
            throwable.printStackTrace()
        }) { flag ->
            Logger2.info("快速下单", "取消订单 -- 取消成功 ")
            view.progressCancel()
            // Only a true result tells the view the order is cancelled. With false, the view only dismisses
            // progress.
            if (flag) {
                view.orderCanceled()
            }
        }
        addDisposable(DisposableWrapper(disposable))
    }

    fun startCountdown() {
        // Any running timer is stopped first, so repeated calls restart from the full timeout
        // instead of running two timers.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        countDownTimer = object : CountDownTimer((timeoutSeconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is passed as whole seconds by integer division; for example,
                // 299500 ms becomes 299.
                view.showPortraitsForUser(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                // onTick is not called at zero, so 0 is sent here before the empty state is shown.
                view.showPortraitsForUser(0L)
                view.showEmpty()
            }
        }
        if (countDownTimer != null) {
            countDownTimer?.start()
        }
    }

    fun updateOrderType(orderId: String, orderType: Int) {
        val orderFlowable = business.confirmTopSpeedOrder(orderId, orderType)
        val disposable = RxUtils.subscribe(orderFlowable, onError = {
            view.showError(it.message ?: "")
        }) {
            // Success tells the view the order was pushed; the response value is ignored.
            view.pushOrderSuccess()
        }
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadTopSpeedPics() {
        val hunterPicFlowable = business
                .getTopSpeedHunterPics().doOnSubscribe { }
        val disposable = RxUtils.subscribe(hunterPicFlowable, onError = {
                Logger2.info("burning", "getHunterPic.error:" + it.message)
                    it.printStackTrace()
            }) { hunterPics: TopSpeedHunterPicsEntity? ->
                if (hunterPics != null && hunterPics.list.isNotEmpty()) {
                    view.showPortraits(hunterPics.list)
                }
            }
        addDisposable(DisposableWrapper(disposable))
    }

    private val business: OrderInteractor
        get() = businessLazy.value

}
