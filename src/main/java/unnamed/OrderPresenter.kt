/*
 * Drives the order screen: each public action starts a request on the lazily fetched business
 * object, shows progress, and reports the outcome through the view. Orders from create or
 * coupon-update responses are stored in the order field and then paid through mockPay, after which
 * the stored order is shown. The submit and coupon flows open a payment dialog instead when the
 * wallet amount is below the amount due. The quick pay channel is read from and written to the
 * cache under one shared key.
 */
package unnamed

import com.privetix.hunter.order.data.entity.OrderResponse
import com.privetix.skeleton.modules.order.entity.OrderEntity
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class OrderPresenter @Inject constructor(
) : ReferablePresenter<OrderOperateView>() {

    /**
     * Set from each successful create or update response, and read after payment to show the
     * order, so payment must only start after it is assigned.
     */
    private var order: OrderEntity? = null

    /**
     * Both dependencies are fetched from OrderComponentHolder on first use, not when the presenter
     * is constructed.
     */
    private val business by lazy {
        OrderComponentHolder.cpm.getOrderBusiness()
    }

    private val cache by lazy { OrderComponentHolder.cpm.getOrderCache() }

    fun quicklyOrder(
            serviceTypeId: Int,
            configOptionId: Int,
            number: Int,
            orderType: Int,
            serviceMode: String,
            couponId: Int,
            payBid: Int,
            config: String) {

        Logger2.info("快速下单", "创建订单 serviceTypeId: ${serviceTypeId}, configOptionId: ${configOptionId}, number: ${number}, serviceMode: ${serviceMode},\n couponId: ${couponId}, payBid: $payBid, config: $config")
        view.progressShow("创建订单")
        val request = business.quicklyOrder(serviceTypeId, configOptionId, number, orderType, serviceMode, couponId, payBid, config)
        // Only ApiException messages are toasted. On success the order is stored before
        // submitCreatedOrder runs, because that method's success branch reads the field.
        request.subscribeBy(onError = {
            Logger2.info("快速下单", "创建订单失败")
            view.progressCancel()
            it.printStackTrace()
            if (it is ApiException) {
                view.toast(it.message)
            }
        }, onNext = {
            Logger2.info("快速下单", "创建订单成功 orderId ${it.order.orderId}")
            view.progressCancel()
            order = it.order
            submitCreatedOrder(it)
        })
    }

    /**
     * flag defaults to 0 and is passed to quicklyOrder as an extra argument, unlike the call in
     * quicklyOrder above.
     */
    fun submitQuickOrderWithFlag(
            serviceTypeId: Int,
            configOptionId: Int,
            number: Int,
            orderType: Int,
            serviceMode: String,
            couponId: Int,
            payBid: Int,
            config: String,
            flag: Int = 0
    ) {
        // 先显示进度条
        view.progressShow()
        // 先创建订单，钱包金额小于需要支付的金额时弹出支付选择，否则直接用钱包支付
        val request = business.quicklyOrder(serviceTypeId, configOptionId, number, orderType, serviceMode, couponId, payBid, config, flag)
        request.subscribeBy(onError = {
            view.showLoading()
            view.progressCancel()
            it.printStackTrace()
            if (it is ApiException) {
                view.toast(it.message)
            }
        }, onNext = {
            // 关闭进度条
            view.progressCancel()
            order = it.order
            if (it.order.walletPayMoney < it.order.payMoney) {
                view.showOperateDialog(it.payCenterId.toString(), it.sign, it.order.orderTime, it.order)
                return@subscribeBy
            }
            payOrderByWallet(it.order.orderId)
        })
    }

    fun cleanOrder(orderId: String, couponId: String, payBid: Int) {
        view.progressShow()
        // The coupon update runs only after cleanOrder emits. A failure in either call reaches
        // onError, and the doOn hooks only log.
        val request =
                business.cleanOrder(orderId).flatMap { business.updateOrderCoupon(orderId, couponId, payBid) }.doOnError {
                    Logger2.debug("快速订单", "更新订单失败：${it.message}")
                }.doOnNext {
                    Logger2.debug("快速订单", "更新订单成功，订单信息 = ：${it.order}")
                }
        request.subscribeBy(onError = {
            view.showLoading()
            view.progressCancel()
            it.printStackTrace()
            if (it is ApiException) {
                view.toast(it.message)
            }
        }, onNext = {
            view.progressCancel()
            order = it.order
            if (it.order.walletPayMoney < it.order.payMoney) {
                view.showOperateDialog(it.payCenterId.toString(), it.sign, it.order.orderTime, it.order)
                return@subscribeBy
            }
            payOrderByWallet(it.order.orderId)
        })
    }

    private fun submitCreatedOrder(response: OrderResponse) {
        view.progressShow()
        // The success branch shows the stored order only when it is non-null.
        val request = business.mockPay(response.order.orderId)
        request.subscribeBy(onError = {
            view.progressCancel()
            it.printStackTrace()
            if (it is ApiException) {
                view.toast(it.message)
            } else if (it is NetworkException) {
                view.toast(it.message)
            } else {
                view.toast("下单失败")
            }
        }, onNext = {
            view.progressCancel()
            order?.let { entity -> view.showOrder(entity) }
        })
    }

    private fun payOrderByWallet(orderId: String) {
        view.progressShow()
        val request = business.mockPay(orderId)
        request.subscribeBy(onError = {
            view.progressCancel()
            view.showLoading()
            if (it is ApiException) {
                view.toast(it.message)
            } else if (it is NetworkException) {
                view.toast(it.message)
            } else {
                view.toast("钱包支付失败")
            }
            Logger2.logCallerMessage("钱包支付失败")
        }, onNext = {
            view.progressCancel()
            view.showOrder(order)
        })
    }

    fun loadPayChannel() {
        val wechatChannel = PayChannelKeys.wechatChannel
        // wechatChannel is passed as the fallback value, and the result is force-cast to String.
        val payChannel = cache.get("quick_pay_channel", wechatChannel) as String
        view.showTip(payChannel)
    }

    fun savePayChannel(payChannel: String?) {
        // A null channel is saved as an empty string rather than skipped.
        cache.put("quick_pay_channel", payChannel?:"")
    }

}
