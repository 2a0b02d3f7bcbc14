/*
 * Runs an order's payment flow from an activity: it creates an order or re-prices an existing one
 * through the order interactor, pays it by the route payByType picks, and reports the result to
 * the subclass hooks. Each flow is one Rx chain. Subscribing calls onOrderStarted and shows
 * progress; the chain then ends in payRealSuccess or payRealError, and both hide the progress
 * before calling onPayFinished or onPayFailed. The coupon field supplies the coupon id to both
 * flows, while createdOrder and updateOrder keep the server's returned order so the success
 * handler can read its id. dispatchPriceUpdate is separate: it marks a cached IM price message
 * once a discount applies.
 */
package com.privetix.hunter.order.view.activity.base

import android.app.Activity
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.OrderResponse
import unnamed.OrderInteractor
import com.privetix.imlibrary.im.message.OrderPriceUpdateMessage
import com.privetix.skeleton.modules.order.entity.OrderEntity
import unnamed.PayApi
import com.valnetec.base.event.EventManager
import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import unnamed.ApiException
import unnamed.OrderEventNames
import unnamed.ImComponentHolder
import unnamed.Logger2
import unnamed.IMClient
import unnamed.OrderComponentHolder
import unnamed.SkeletonDI
import unnamed.ToastUtils3

/**
 * Description:实现支付相关操作
 */

abstract class BaseThirdPayActivity : IMBaseActivity() {
    /**
     * Set only in updateOrder's doOnNext when updateOrderStatus is true, and read in its onNext
     * only under the same flag, so that path never touches it before it is assigned.
     */
    protected lateinit var updateOrder: OrderEntity
    /**
     * When null, createOrder sends "" as the coupon id and updateOrder sends "0".
     */
    protected var coupon: CouponEntity? = null
    protected val business: OrderInteractor by lazy {
        OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }
    protected var createdOrder: OrderEntity? = null
    // 获取支付动作
    protected val payAction: PayApi by lazy {
        OrderComponentHolder.getOrderComponent().getPayApi()
    }

    // ========== 支付流程 ==========
    protected fun createOrder(type: Int, serviceMode: String, gameId: Int, chatRoomId: Int, price: Long, num: Int,
                              fromOneZone: Boolean) {
        // This overload skips payByType: the created order goes straight to mockPay. Success
        // always passes "0" with checkTel true, so payRealSuccess neither logs the room event nor
        // asks to bind a phone.
        val observable = business.createOrder(type, serviceMode, gameId, chatRoomId,
                coupon?.ownCouponId?.toString() ?: "", price, num, fromOneZone)
                .flatMap { resp ->
                    business.mockPay(resp.order.orderId)
                }
        // fromOneZone is passed as deleteOrder, so only these one-zone failures can close the
        // activity.
        observable.subscribeBy(
                onError = {
                    payRealError(it, fromOneZone)
                },
                onNext = {
                    payRealSuccess("0", false, true)
                }
        )
    }

    /**
     * 创建订单
     */
    protected fun createOrder(type: Int, serviceMode: String, gameId: Int, chatRoomId: Int, price: Long, num: Int,
                              fromOneZone: Boolean, showToast: Boolean = false, updateOrderStatus: Boolean = true) {
        business.createOrder(type, serviceMode, gameId, chatRoomId, coupon?.ownCouponId?.toString()
                ?: "", price, num, fromOneZone)
                .doOnError(Consumer {
                    Logger2.d("IM订单", "创建订单失败：${it.message}")
                })
                .doOnNext(Consumer { orderResp ->
                    Logger2.d("IM订单", "创建订单成功，订单信息 = ：${orderResp.order}")
                    // With updateOrderStatus false, createdOrder keeps its earlier value, so
                    // onNext reports that older id, or "0" if there is none.
                    if (updateOrderStatus) this.createdOrder = orderResp.order
                    if (showToast) {
                        SkeletonDI.appCmp().voiceRoomModule().showRoomToast(orderResp.order.orderId)
                    }
                })
                .flatMap { orderResponse ->
                    payByType(orderResponse)
                }
                .doOnSubscribe(Consumer {
                    // doOnSubscribe runs at subscription, before the create request is sent, even
                    // though it is placed after flatMap in the chain.
                    onOrderStarted()
                    progressShow("创建订单...")
                    Logger2.d("IM订单", "开始创建订单")
                })
                .subscribeBy(onError = {
                    payRealError(it, fromOneZone)
                }, onNext = {
                    payRealSuccess(this.createdOrder?.orderId ?: "0", false, false)
                })
    }

    protected fun updateOrder(orderId: String, isHunterFirst: Int, showToast: Boolean = false, updateOrderStatus: Boolean = true) {
        val couponId = coupon?.ownCouponId?.toString() ?: "0"
        // The coupon update waits until cleanOrder emits, and cleanOrder's own result is ignored.
        business.cleanOrder(orderId)
                .flatMap {
                    business.updateOrderCoupon(orderId, couponId, isHunterFirst)
                }
                .doOnError(Consumer {
                    Logger2.d("IM订单", "更新订单失败：${it.message}")
                })
                .doOnNext(Consumer { orderResp ->
                    Logger2.d("IM订单", "更新订单成功，订单信息 = ：${orderResp.order}")
                    // The updateOrder call below passes showToast on its own, so the toast appears
                    // even when the stored order is left unchanged.
                    if (updateOrderStatus) this.updateOrder = orderResp.order
                    if (showToast) SkeletonDI.appCmp().voiceRoomModule().showRoomToast(orderResp.order.orderId)
                })
                .flatMap { orderResponse ->
                    payByType(orderResponse)
                }
                .doOnSubscribe(Consumer {
                    onOrderStarted()
                    progressShow("支付订单...")
                    Logger2.d("IM订单", "开始支付订单")
                })
                .subscribeBy(onError = {
                    payRealError(it)
                }, onNext = {
                    payRealSuccess(if (updateOrderStatus) updateOrder.orderId ?: "0" else "0", true, false)
                })
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * checkTel true skips both the room event log and the phone binding check; only progressCancel
     * and onPayFinished run.
     */
    protected fun payRealSuccess(orderId: String, isChatCard: Boolean, checkTel: Boolean = false) {
        progressCancel()
        if (!checkTel) {
            // The placeholder "0" is not empty, so it is still logged.
            if (orderId.isNotEmpty()) {
                SkeletonDI.appCmp().voiceRoomModule().logRoomEvent(orderId)
            }
            SkeletonDI.appCmp().userCenterMod().checkPermission(this@BaseThirdPayActivity, "你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
        }
        onPayFinished(isChatCard)
    }

    abstract fun onPayFinished(isChatCard: Boolean)

    /**
     * Only an ApiException with deleteOrder true and code -2 or -3 ends the activity with
     * RESULT_OK. Any other error leaves it open after showing a toast.
     */
    protected fun payRealError(e: Throwable, deleteOrder: Boolean = false) {
        progressCancel()
        onPayFailed()
        if (e is ApiException) {
            ToastUtils3.showShortToast(this, e.message)
            if (deleteOrder) {
                if (e.code == -2 || e.code == -3) {
                    finishWithResult()
                }
            }
        } else {
            toast(e.message)
        }
    }

    abstract fun onPayFailed()

    abstract fun onOrderStarted()

    /**
     * When payMoney is 0 and couponId is "0", the order is confirmed as a first order with no
     * payment. Otherwise the wallet pays if it covers the whole amount. Example: payMoney 500 with
     * walletPayMoney 300 goes to third-party pay, while walletPayMoney 500 uses the wallet.
     * payMoney 0 with a coupon "12" also uses the wallet, since 0 < 0 is false.
     */
    protected fun payByType(data: OrderResponse) = if (data.order.payMoney != 0L || data.order.couponId != "0") {
        if (data.order.walletPayMoney < data.order.payMoney) {
            payAction.payOrder(this@BaseThirdPayActivity, data.order, "${data.payCenterId}",
                    data.sign, getServiceMode2())
                    .doOnError(Consumer {
                        Logger2.d("IM订单", "第三方支付订单失败：${it.message}")
                    })
                    .doOnNext(Consumer {
                        Logger2.d("IM订单", "第三方支付订单成功")
                    })
        } else {
            business.payOrderByWallet(data.order.orderId)
                    .doOnError(Consumer {
                        Logger2.d("IM订单", "钱包支付订单失败：${it.message}")
                    })
                    .doOnNext(Consumer {
                        Logger2.d("IM订单", "钱包支付订单成功")
                    })
        }
    } else {
        business.confirmHunterFirstOrder(data.order.orderId)
                .doOnError(Consumer {
                    Logger2.d("IM订单", "首单支付订单失败：${it.message}")
                })
                .doOnNext(Consumer {
                    Logger2.d("IM订单", "首单支付订单成功")
                })
    }

    // 获取serviceMode
    abstract fun getServiceMode2(): String

    // ========== im 消息更新 ==========
    protected fun dispatchPriceUpdate(entity: OrderEntity?) {
        entity?.let {
            // Only discounted orders are handled, where originalPrice is greater than price. A
            // null entity or a full-price entity does nothing.
            if (it.originalPrice > it.price) {
                val messages = ImComponentHolder.getSessionService().getCachedMessages(it.serviceBid)
                var im: CocoMessage? = null
                if (messages != null) {
                    // The first cached OrderPriceUpdateMessage with the same orderId in the
                    // serviceBid session wins, and later matches are ignored.
                    for (msg in messages) {
                        if (msg is OrderPriceUpdateMessage) {
                            if (msg.order.orderId == it.orderId) {
                                im = msg
                                break
                            }
                        }
                    }
                }
                if (im != null) {
                    // The change is saved under the message's rowId before the event is sent, so
                    // listeners that react to dbMessageDataUpdate see the new subtype.
                    im.setSubType(1)
                    IMClient.getStatisticsHandler().updateMessage(im, im.rowId)
                    EventManager.defaultAgent().distribute(OrderEventNames.dbMessageDataUpdate, im)
                }
            }
        }
    }
}
