/*
 * Drives a coin recharge screen: it loads the recharge options and balances, creates a recharge
 * order, then either hands that order to the view for pay-center payment or settles it from the
 * wallet. The order business and the order cache are fetched lazily from OrderComponentHolder.cpm
 * on first use rather than through the injected constructor. Each request shows progress on the
 * view first and cancels it in both its success and its error callback.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CoinRechargeOrder
import io.reactivex.rxkotlin.Flowables
import javax.inject.Inject

class CoinRechargePresenter @Inject constructor() : ReferablePresenter<CoinRechargeView>(), CategoryHost {
    private val businessLazy = lazy { OrderComponentHolder.cpm.getOrderBusiness() }
    private val cacheLazy = lazy { OrderComponentHolder.cpm.getOrderCache() }
    private var coinRechargeOrder: CoinRechargeOrder? = null

    private val business: OrderInteractor
        get() = businessLazy.value

    private val cache: CacheManager
        get() = cacheLazy.value


    fun loadRechargeInfo() {
        view.progressShow()
        // The zip emits one Triple only after all three requests succeed; a failure in any of them
        // goes to the error callback, so the view gets all three values or none.
        val loader = Flowables.zip(business.getCoinRechargeInfo(), business.getCoinBalance(), business.getWalletBalance())
        RxUtils.subscribe(loader,
                { throwable ->
                    view.progressCancel()
                    if (throwable is ApiException) {
                        view.toast(throwable.message)
                    } else {
                        view.toast("加载数据出错")
                    }
                }) { result ->
            view.showRechargeInfo(result.first)
            // The balance is truncated to an Int for display.
            view.showCoinCount(result.second.balance.toInt())
            view.showCoinBalance(result.third)
            view.progressCancel()
        }

    }

    fun recharge(amount: Int, toBid: String, payMode: Int, source: Int) {
        view.progressShow()
        val loader = business.rechargeCoin(amount, toBid, payMode, source)
        RxUtils.subscribe(loader,
                { throwable ->
                    view.progressCancel()
                    throwable.printStackTrace()
                    // Errors other than ApiException are only printed, with no toast.
                    if (throwable is ApiException) {
                        view.toast(throwable.message)
                    }
                }) { result ->
            view.progressCancel()
            coinRechargeOrder = result.order
            // Pay through the pay center when the wallet does not cover the amount
            if (result.order.walletPayMoney < result.order.payMoney) {
                view.showRechargeOrder(result.payCenterId.toString(), result.sign, result.order.orderTime, result.order)
            } else {
                // Wallet payment is a second request, so payWithWallet shows progress again after
                // the cancel above.
                payWithWallet(result.order.id, result.order.toBid)
            }
        }
    }

    private fun payWithWallet(orderId: String, toBid: String) {
        view.progressShow()
        val loader = business.payByCoinWallet(orderId, toBid)
        RxUtils.subscribe(loader, { error ->
            view.progressCancel()
            view.toast(error.message)
            Logger2.logCallerMessage("钱包支付失败")
        }) { success ->
            view.progressCancel()
            view.toast("充值成功")
            view.showLoading()
            view.hideLoading()
        }

    }

    fun restoreQuickPayChannel() {
        // Falls back to PayChannelKeys.wechatChannel when nothing is stored; the stored value is cast to String.
        view.showToast(cache.get("quick_pay_channel", PayChannelKeys.wechatChannel) as String)
    }

    fun saveQuickPayChannel(channel: String?) {
        // A null channel is stored as an empty string.
        cache.put("quick_pay_channel", channel ?: "")
    }
}
