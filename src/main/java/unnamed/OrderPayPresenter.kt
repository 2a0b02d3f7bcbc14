/*
 * Drives order payment: submitOrderPayment updates the order with a coupon and recharge id, then
 * either hands the returned pay-center id, sign and order to the view for external payment or,
 * when the wallet covers the amount, pays straight from the wallet. The order returned by the
 * update is kept in orderEntity so that the wallet success path can show it. The last quick-pay
 * channel is read from and written to the cache under one fixed key.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.OrderEntity
import javax.inject.Inject

class OrderPayPresenter @Inject constructor(): ReferablePresenter<OrderView2>(), CategoryHost {
    private val businessLazy: Lazy<OrderInteractor> = lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }
    private val cacheLazy: Lazy<CacheManager> = lazy { OrderComponentHolder.getOrderComponent().getOrderCache() }

    private var orderEntity: OrderEntity? = null

    fun submitOrderPayment(orderId: String, couponId: String, iRechargeId: Long) {
        view.progressShow()
        val orderObservable = business
                .updatePayOrder(orderId, couponId.toInt(), iRechargeId)
                .doOnError { throwable ->
                    Logger2.debug("语音房间一键派单", "更新订单失败：" + throwable.message)
                }
                .doOnNext { body ->
                    Logger2.debug("语音房间一键派单", "更新订单成功，订单信息 = ：" + body.order)
                }
        RxUtils.subscribe(orderObservable, onError = { throwable ->
            ResponseParser.getErrorCode(throwable)
            view.showOrderEmpty()
            view.progressCancel()
            throwable.printStackTrace()
            if(throwable is ApiException) {
                view.toast(throwable.message)
            }
        }) { body ->
            //成功
            view.progressCancel()
            orderEntity = body.order
            // A wallet balance below the amount due sends the user to external payment; for
            // example, walletPayMoney 5 and payMoney 8 shows the pay status, while 8 and 8 pays by
            // wallet.
            if ((body.order.walletPayMoney < body.order.payMoney)) {
                view.showOrderStatus(
                        body.payCenterId.toString(),
                        body.sign,
                        body.order.orderTime,
                        body.order
                )
            } else {
                payByWallet(body.order.orderId)
            }
        }
    }

    private fun payByWallet(orderId: String) {
        view.progressShow()
        val orderObservable = business.payOrderByWallet(orderId)
        RxUtils.subscribe(orderObservable, onError = { throwable ->
            view.progressCancel()
            view.showOrderEmpty()
            if (throwable is ApiException) {
                view.toast(throwable.message)
            } else if (throwable is NetworkException) {
                view.toast(throwable.message)
            } else {
                view.toast("钱包支付失败")
            }
            Logger2.logCallerMessage("钱包支付失败")
        }) {
            view.progressCancel()
            // Only the success branch of submitOrderPayment sets orderEntity, so it is normally
            // present here; if it is missing, progress is cancelled and nothing is shown.
            if (orderEntity == null) {
                return@subscribe
            }
            view.showOrder(orderEntity!!)
        }
    }

    fun loadQuickPayChannel() {
        // PayChannelKeys.wechatChannel is used when no channel has been cached.
        val payWay = cache.get(
                "quick_pay_channel",
                PayChannelKeys.wechatChannel
        )
        view.showOrderError(payWay)
    }

    fun saveQuickPayChannel(way: String?) {
        // A null channel is stored as an empty string rather than skipped.
        cache.put("quick_pay_channel", way ?: "")
    }

    /**
     * Resolved lazily on first use, so the order component is fetched only when a request runs.
     */
    private val business: OrderInteractor
        get() = businessLazy.value
    private val cache: CacheManager
        get() = cacheLazy.value

}
