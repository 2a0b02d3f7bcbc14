/*
 * Display contract for bulletins shown either as one text or as a list, with start, hide, pause,
 * auto-scroll, scrollable and visibility controls.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBulletinEntity

interface VoiceRoomBulletinView : BaseView {
    fun setBulletinText(text:String)
    fun setBulletins(list:MutableList<VoiceRoomBulletinEntity>)
    fun startBulletin()
    fun hideBulletin()
    fun setBulletinVisible(visible:Boolean)
    fun setPaused(paused:Boolean)
    fun setAutoScroll(enabled:Boolean)
    fun setScrollable(enabled:Boolean)
}
