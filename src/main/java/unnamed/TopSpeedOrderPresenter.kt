/*
 * Drives the top-speed order screen. It creates an order, or updates an order's coupon, through
 * the order interactor, then sends payment either to a pay dialog or straight to wallet payment.
 * It also loads price options, coupons and a cached quick-pay channel. Every request is an Rx
 * subscription wrapped in DisposableWrapper and passed to addDisposable. payOrder and cleanOrder
 * share one success path that stores the returned order in orderEntity, and payByWallet's success
 * handler later hands that stored order to the view.
 */
package unnamed

import com.privetix.hunter.order.data.entity.OrderResponse
import com.privetix.hunter.order.data.entity.TopSpeedOptionConfigEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class TopSpeedOrderPresenter @Inject constructor() : ReferablePresenter<TopSpeedOrderView>(), CategoryHost {
    /**
     * Both dependencies are resolved lazily from OrderComponentHolder.cpm on first use, not at
     * construction.
     */
    private val business: OrderInteractor by lazy { OrderComponentHolder.cpm.getOrderBusiness() }
    private val cache: CacheManager by lazy { OrderComponentHolder.cpm.getOrderCache() }
    /**
     * Holds the last order received from a create or coupon-update response. It stays null until
     * one arrives and is read by payByWallet's success handler.
     */
    private var orderEntity: OrderEntity? = null

    fun payOrder(
        orderType: Int,
        serviceId: Int,
        count: Int,
        payBid: String,
        payChannel: Int = 0,
        configJson: String,
        sourceType: Int
    ) {
        // Progress is shown before subscribing and cancelled in both the error and success
        // handlers.
        view.progressShow()
        val errorFunction: (Throwable) -> Unit = { t: Throwable ->
            view.showLoading()
            view.progressCancel()
            t.printStackTrace()
            if (t is ApiException) {
                view.toast(t.message)
            }
        }
        val nextFunction: (OrderResponse) -> Unit = { t: OrderResponse ->
            view.progressCancel()
            orderEntity = t.order
            val walletPayMoney = t.order.walletPayMoney
            val payMoney = t.order.payMoney
            if (walletPayMoney < payMoney) {
                view.showOperateDialog(t.payCenterId.toString(), t.sign, t.order.orderTime, t.order)
            } else {
                payByWallet(t.order.orderId)
            }
        }
        addDisposable(DisposableWrapper(business.topSpeedOrder(orderType, serviceId, count, payBid, payChannel, configJson, sourceType)
            .subscribeBy(onError = errorFunction, onNext = nextFunction)))
    }

    fun cleanOrder(
        orderId: String,
        couponId: String,
        couponType: Int
    ) {
        view.progressShow()
        val errorFunction: (Throwable) -> Unit = { t: Throwable ->
            val errorCode = ResponseParser.getErrorCode(t)
            view.showLoading()
            view.progressCancel()
            t.printStackTrace()
            if (t is ApiException) {
                view.toast(t.message)
            }
            if (errorCode == -2) {
                view.toast(t.message)
                view.showEmpty()
            }
            if (errorCode == -3) {
                view.toast(t.message)
                view.hideLoading()
            }
        }
        val nextFunction: (OrderResponse) -> Unit = { t: OrderResponse ->
            view.progressCancel()
            orderEntity = t.order
            val walletPayMoney = t.order.walletPayMoney
            val payMoney = t.order.payMoney
            if (walletPayMoney < payMoney) {
                view.showOperateDialog(t.payCenterId.toString(), t.sign, t.order.orderTime, t.order)

            } else {
                payByWallet(t.order.orderId)
            }
        }

        // cleanOrder's own result is discarded, and the coupon update starts only after it emits.
        // An error from either call skips the rest and reaches errorFunction, while the doOn hooks
        // only log.
        addDisposable(DisposableWrapper(business.cleanOrder(orderId)
            .flatMap { business.updateOrderCoupon(orderId, couponId, couponType) }
            .doOnError { t:Throwable ->
                Logger2.debug("快速订单","更新订单失败："+t.message);
            }
            .doOnNext { t:OrderResponse->
                Logger2.debug("快速订单","更新订单成功，订单信息 = ："+t.order);
            }
            .subscribeBy(onError = errorFunction, onNext = nextFunction)))
    }

    /**
     * Shows progress again because the order response handler has just cancelled it. On success it
     * shows the order kept in orderEntity, not anything from the wallet response.
     */
    private fun payByWallet(orderId: String) {
        view.progressShow()
        addDisposable(DisposableWrapper(business.payOrderByWallet(orderId).subscribeBy(
            onError = { t ->
                view.progressCancel()
                view.showLoading()
                if (t is ApiException) {
                    view.toast(t.message)
                } else if (t is NetworkException) {
                    view.toast(t.message)
                } else {
                    view.toast("钱包支付失败")
                }
                Logger2.logCallerMessage("钱包支付失败")

            },
            onNext = {
                view.progressCancel()
                view.showOrder(orderEntity)
            }
        )))
    }

    fun loadQuickPayChannel() {
        // Falls back to PayChannelKeys.wechatChannel as the default, and the stored value is cast to String.
        val channel = cache.get("quick_pay_channel", PayChannelKeys.wechatChannel) as String
        view.showTip(channel)
    }

    fun saveQuickPayChannel(channel: String?) {
        // A null channel is stored as an empty string, so the key always receives a String, which
        // matches the String cast in loadQuickPayChannel.
        cache.put("quick_pay_channel", channel ?: "")
    }

    fun loadTopSpeedOptions(orderType: Int, serviceId: Int) {
        val disposable = business.getTopSpeedOptionConfig(orderType, serviceId)
            .doOnSubscribe { }
            .subscribeBy(onError = { t: Throwable ->
                view.showNotice(t.message ?: "")
            }, onNext = { t: TopSpeedOptionConfigEntity ->
                if (t.list.isNotEmpty()) {
                    view.showSegments(t.list)
                } else {
                    view.showNotice("价格数据刷新失败")
                }
            })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadCoupons(productId: Int, payType: Int, serviceType: String) {
        // The trailing 1 is passed unchanged on every coupon request, and errors surface through
        // the view's subtitle.
        val disposable = business.getCouponList(productId, payType, serviceType, 1)
            .doOnSubscribe {}
            .subscribeBy(
                onError = { t: Throwable ->
                    view.showSubtitle(t.message ?: "")
                },
                onNext = {
                    view.showCoupons(it)
                }
            )
        addDisposable(DisposableWrapper(disposable))
    }
}
