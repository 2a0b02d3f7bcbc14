/*
 * Display contract for a room page that lists hunters and operate entries, with placeholder,
 * refresh, tab, swipe and enable controls.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

interface VoiceRoomPageView : BaseView {
    fun setPlaceholder(text:String)
    fun setHunterList(list:List<BaseHunterInfoEntity>)
    fun setOperateList(list:List<VoiceRoomOperateEntity>)
    fun setRefreshing(enabled:Boolean)
    fun setTabVisible(visible:Boolean,index:Int)
    fun clearData()
    fun setEnabled(enabled:Boolean)
    fun setSwipeEnabled(enabled:Boolean)
    /**
     * roomView is nullable, so callers must check it before they reach the room view through the
     * page.
     */
    val roomView: VoiceRoomView?
}
