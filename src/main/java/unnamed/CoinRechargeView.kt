/*
 * Recharge screen contract that shows recharge info, coin balance and remaining coin count. It
 * also receives a created recharge order with its id, payment string and member id.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CoinRechargeInfoResponse
import com.privetix.hunter.order.data.entity.CoinRechargeOrder

interface CoinRechargeView : ProgressView {
    fun showRechargeInfo(rechargeInfo: CoinRechargeInfoResponse)
    fun showRechargeOrder(orderId: String, payStr: String, memberId: Long, order: CoinRechargeOrder)
    fun showCoinBalance(balance: Long)
    fun showCoinCount(leftCoinCount: Int)
    fun showLoading()
    fun hideLoading()
    fun showToast(message: String)
}
