/*
 * Display contract for an order's demand details: show one demands entity, hide it, show an empty
 * state, or switch visibility.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity

interface DispatchDemandView : BaseView {
    fun setDemandsVisible(visible:Boolean)
    fun showDemands(entity:DispatchOrderDemandsEntity)
    fun hideDemands()
    fun showDemandsEmpty()
}
