/*
 * Order screen contract that shows an order with its available and selected tag lists.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.OrderEntity

interface OrderView : ProgressView {
    fun showOrder(entity: OrderEntity)
    fun showTags(list: List<String>)
    fun showSelectedTags(list: List<String>)
}
