/*
 * Order operate screen contract that shows an optional order, tips, loading, and an operate dialog
 * carrying an amount and an invite order.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.OrderEntity

interface OrderOperateView : ProgressView {
    fun showOrder(order: OrderEntity?)
    fun showTip(tip: String)
    fun showLoading()
    fun showOperateDialog(dialogType: String, errorMessage: String, amount: Long, inviteOrder: OrderEntity)
}
