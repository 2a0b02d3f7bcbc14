/*
 * Drives an order-waiting screen by turning business calls and app-wide events into calls on the
 * attached view. attach registers four listener fields with the default event agent, and onDestroy
 * removes those same instances. Each public method starts one business request and sends its
 * result, or an error toast, to the view. refreshWaitTime uses server time to either show the
 * empty state or start a one-second countdown. The selecting flag blocks overlapping hunter
 * selections, and orderType only picks the wording of toasts.
 */
package unnamed

import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import android.os.CountDownTimer

import com.privetix.imlibrary.im.message.OrderMatchedMessage
import com.privetix.imlibrary.im.message.ReceiveBeautyMessage
import com.privetix.imlibrary.im.message.ReceiveGodMessage
import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener

import javax.inject.Inject

class OrderWaitingPresenter @Inject constructor() : ReferablePresenter<OrderWaitingView>(), CategoryHost {
    /**
     * Created lazily, so the order component only has to exist by the first business call, not
     * when the presenter is built.
     */
    private val business by lazy {
        OrderComponentHolder.orderComponent.getOrderBusiness()
    }
    private val tag = "WaitingPresenter"

    /**
     * True while a selectHunter request is pending; both onError and onNext reset it, so a
     * finished request always allows the next tap.
     */
    private var selecting = false
    /**
     * Only compared with GameLabelKeys.companionLabel to choose toast text; null or any other
     * value gets the second wording.
     */
    private var orderType: String? = null
    private var countDownTimer: CountDownTimer? = null

    private val orderMatchedListener = object : IEventListener<OrderMatchedMessage> {
        // Unlike the two listeners below, this forwards every message without checking fields.
        override fun onEvent(eventName: String?, message: OrderMatchedMessage) {
            view.showChatMessage(message)
        }
    }

    private val beautyMessageListener = object : IEventListener<ReceiveBeautyMessage> {
        override fun onEvent(eventName: String?, message: ReceiveBeautyMessage?) {
            // A null message, or one missing user, hunter or tags, is dropped silently instead of
            // reaching the view.
            if (message?.user != null && message.hunter != null && message.tags != null) {
                view.showChatMessage(message)
            }
        }
    }

    private val godMessageListener = object : IEventListener<ReceiveGodMessage> {
        override fun onEvent(eventName: String?, message: ReceiveGodMessage?) {
            // Same rule as the beauty listener plus a required hunterCategoryList.
            if (message?.user != null
                    && message.hunter != null
                    && message.tags != null
                    && message.hunterCategoryList != null) {
                view.showChatMessage(message)
            }
        }
    }

    private val loginStatusListener = object : IEventListener<Any> {
        // The payload is ignored; any login status change just hides the loading state.
        override fun onEvent(eventName: String?, data: Any?) {
            view.hideCacheLoading()
        }
    }

    override fun attach(pr: LifecycleDispatcher?, view: OrderWaitingView?) {
        super.attach(pr, view)
        // The listeners are fields so onDestroy can pass the very same objects to
        // removeEventListener.
        with(EventManager.defaultAgent()) {
            addEventListener(OrderEventNames.quickOrderUpScore, orderMatchedListener)
            addEventListener(OrderEventNames.quickOrderBeauty, beautyMessageListener)
            addEventListener(OrderEventNames.quickOrderGod, godMessageListener)
            addEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        with(EventManager.defaultAgent()){
            removeEventListener(OrderEventNames.quickOrderUpScore, orderMatchedListener)
            removeEventListener(OrderEventNames.quickOrderBeauty, beautyMessageListener)
            removeEventListener(OrderEventNames.quickOrderGod, godMessageListener)
            removeEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener)
        }
    }

    private fun startCountdown(seconds: Int) {
        // Cancelling the previous timer keeps at most one countdown writing to the view when
        // refreshWaitTime runs again.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        // Duration is computed as Long (seconds * 1000L) with one-second ticks; onTick's integer
        // division truncates, so 179999 ms shows as 179.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                view.showCacheForUser(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                // Shows zero before switching to the empty state, so the display does not stop at
                // the last whole second.
                view.showCacheForUser(0)
                view.showCacheEmpty()
            }

        }
        countDownTimer?.start()
    }


    /**
     * Does nothing when no timer exists.
     */
    fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    fun setOrderType(orderType: String) {
        this.orderType = orderType
    }

    /**
     * Progress is shown before the call and hidden on either outcome; ApiException gets a fixed
     * toast, DataRuntimeException shows its own message, and other errors only print a stack
     * trace.
     */
    fun fetchCancelCount(bid: String) {

        Logger2.info("快速下单", "获取取消订单次数 bid " + bid)
        view.progressShow()
        business.getUserCancelCount(bid).subscribeBy(
                onError = {
                    view.progressCancel()
                    it.printStackTrace()
                    if (it is ApiException) {
                        view.toast("没有网络，暂时无法取消订单")
                    } else if (it is DataRuntimeException) {
                        view.toast(it.message)
                    }
                },
                onNext = {
                    view.progressCancel()
                    view.showCancelCount(it)

                    Logger2.info(tag, it.msg)
                })
    }

    fun cancelOrder(bid: String, orderId: String) {

        Logger2.info("快速下单", "取消订单 bid : $bid, orderId : $orderId ")
        view.progressShow()
        // Every error that is not an ApiException falls to the generic retry toast.
        business.userCancel(bid, orderId).subscribeBy(
                onError = {
                    Logger2.info("快速下单", "取消订单 -- 取消失败 ")
                    view.progressCancel()
                    if (it is ApiException) {
                        view.toast("没有网络，暂时无法取消订单")
                        Logger2.info("快速下单", "没有网络，暂时无法取消订单 ")
                    } else {
                        view.toast("订单取消失败，请重试")
                    }
                    it.printStackTrace()
                },
                onNext = {
                    Logger2.info("快速下单", "取消订单 -- 取消成功 ")
                    view.progressCancel()
                    if (it) {
                        view.orderCanceled()
                    }
                })
    }


    fun chooseHunter(user: TalkUserInfo, orderId: String) {
        Logger2.info("快速下单", "选择猎人 bid " + user.bid + " orderId " + orderId)
        // A tap while a selection is pending only shows a toast and sends no second request.
        if (!selecting) {
            selecting = true
            business.selectHunter(user.bid, orderId).subscribeBy(
                    onError = {
                        selecting = false
                        it.printStackTrace()
                        if (it is ApiException) {
                            view.toast(if (orderType == GameLabelKeys.companionLabel) "没有网络选不了这位美女" else "没有网络选不了这位大神")
                        } else if (it is DataRuntimeException) {
                            view.toast(it.message)
                        } else {
                            view.toast(if (orderType == GameLabelKeys.companionLabel) "联系不上美女，点击重试" else "联系不上大神，点击重试")
                        }

                    },
                    onNext = {
                        selecting = false
                        if (it) {
                            view.showTalkUser(user)
                        }
                    }
            )
        } else {
            view.toast(if (orderType == GameLabelKeys.companionLabel) "客官不要急，正为你联系美女" else "客官不要急，正为你联系大神")
        }
    }

    fun refreshWaitTime() {
        Logger2.info("快速下单", " 刷新等待时间  ")
        // Seconds elapsed since the order was placed; waiting ends after 300.
        Flowables.zip(
                business.getWaitingAcceptOrder(),
                business.getServerTime(),
                { order: OrderEntity, time: Long ->
                    return@zip time - order.orderTime
                })
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            if (it is DataRuntimeException) {
                                view.toast(it.message)
                            }

                        },
                        onNext = {
                            if (it > 300) {
                                Logger2.info("快速下单", " 等待时间结束  ")
                                view.showCacheEmpty()
                            } else {
                                Logger2.info("快速下单", " 剩余时间 ${300 - it} ")
                                startCountdown((300 - it).toInt())
                            }
                        })
    }

    fun loadCacheOrders(orderId: String) {
        Logger2.info("快速下单", "查询订单信息--是否有猎人已经抢单 orderId $orderId ")

        // Errors are only printed, so the view keeps whatever it showed before.
        business.getOrderCache(orderId).subscribeBy(
                onError = { it.printStackTrace() },
                onNext = {
                    view.showCachedOrders(it)
                })
    }

    fun loadUpScoreOrders(orderId: String) {
        Logger2.info("快速下单", "查询订单信息--是否有猎人已经抢单 orderId $orderId ")

        // Same flow as loadCacheOrders but for the up-score cache, routed to showUpScoreOrders.
        business.getOrderCacheUpScore(orderId).subscribeBy(
                onError = { it.printStackTrace() },
                onNext = {
                    view.showUpScoreOrders(it)
                })
    }

    fun loadTopSpeedHunters() {
        business.getTopSpeedHunterPics().doOnSubscribe {

        }.subscribeBy(
                onError = {
                    Logger2.info("burning", "getHunterPic.error:" + it.message)
                    it.printStackTrace()
                },

                onNext = {
                    if (it != null && !it.list.isEmpty()) {
                        view.showCachePortraits(it.list)
                    }
                })?.run { addDisposable(DisposableWrapper(this)) }
    }

}
