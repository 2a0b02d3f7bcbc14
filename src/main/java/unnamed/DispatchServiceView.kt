/*
 * Display contract for picking a service when dispatching an order. It shows the same demands
 * entity type the demand view takes, next to a category service list, and has separate switches
 * for the service, refresh, search and confirm controls.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.CategoryServiceEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity

interface DispatchServiceView : BaseView {
    fun setServiceVisible(visible:Boolean)
    fun setDispatchTip(text:String)
    fun setServiceEnabled(enabled:Boolean)
    fun setRefreshEnabled(enabled:Boolean)
    fun setSearchEnabled(enabled:Boolean)
    fun setConfirmVisible(visible:Boolean)
    fun showOrderDemands(entity:DispatchOrderDemandsEntity)
    fun showServiceList(list:MutableList<CategoryServiceEntity>)
}
