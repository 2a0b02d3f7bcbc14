/*
 * Screen contract for one order: it shows the order, its status with text and a granularity value,
 * an error or an empty state.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.OrderEntity

interface OrderView2 : ProgressView {

    fun showOrder(order: OrderEntity)

    fun showOrderStatus(status: String, statusText: String, granularity: Long, order: OrderEntity)
    
    fun showOrderError(message: String)

    fun showOrderEmpty()
}
