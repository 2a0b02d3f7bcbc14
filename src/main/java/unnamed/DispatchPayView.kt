/*
 * Display contract for orders awaiting payment: list them as a mutable list of entities, refresh,
 * show an empty state or switch visibility.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.DispatchWaitPayOrderEntity

interface DispatchPayView : BaseView {
    fun setPayVisible(visible:Boolean)
    fun showWaitPayOrders(list:MutableList<DispatchWaitPayOrderEntity>)
    fun refreshPayOrders()
    fun showPayEmpty()
}
