/*
 * Base toggle contract: a status text and on/off switches for mic, speaker, video, chat and
 * indexed tabs.
 */
package unnamed

interface VoiceRoomToggleView : BaseView {
    fun showStatus(text:String)
    fun setMicEnabled(enabled:Boolean)
    fun setSpeakerEnabled(enabled:Boolean)
    fun setVideoEnabled(enabled:Boolean)
    fun setChatEnabled(enabled:Boolean)
    fun setTabEnabled(enabled:Boolean,index:Int)
}
