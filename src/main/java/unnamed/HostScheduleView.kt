/*
 * Display contract for a host schedule. The schedule setter takes a null list and null entries, so
 * implementers must handle both. It also has tip, per-index enable, refresh and empty-state hooks.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulEntity

interface HostScheduleView : BaseView {
    fun setHostVisible(visible:Boolean)
    fun setHostTip(text:String)
    fun setHostEnabled(enabled:Boolean,index:Int)
    fun setHostRefreshing(enabled:Boolean)
    fun setHostSchedule(list:MutableList<HostSechedulEntity?>?)
    fun showHostEmpty()
}
