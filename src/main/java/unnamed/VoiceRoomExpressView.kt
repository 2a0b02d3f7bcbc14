/*
 * View contract for playing an express, with start and end callbacks, a playing flag, a type,
 * optional text, details and frame positions.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity

interface VoiceRoomExpressView : BaseView {
    fun onExpressStart()

    fun onExpressEnd()

    fun showExpressFrame(frame: Int, x1: Int, y: Int)

    fun showExpressDetail(entity: VoiceRoomExpressEntity)

    fun setExpressPlaying(playing: Boolean)

    fun setExpressType(type: Int)

    fun showExpressText(text: String?)

}
