/*
 * Declares two overlay windows for a voice room: a float window and a keep window. Each is shown
 * over a View from its own event type and a Context. A keep event can be stored and read back, the
 * read may return null, and two String checks test a value against the keep event and the float
 * window.
 */
package unnamed

import android.content.Context
import android.view.View
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomFloatWindowEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomKeepEvent

interface VoiceRoomFloatWindowController {
    fun dismissFloatWindow()

    fun showFloatWindow(roomSid: View, ownerId: VoiceRoomFloatWindowEvent, context: Context)

    fun showKeepWindow(roomSid: View, ownerId: VoiceRoomKeepEvent, context: Context)

    fun setKeepEvent(event: VoiceRoomKeepEvent)

    fun isKeepEventFor(width: String): Boolean

    fun getKeepEvent(): VoiceRoomKeepEvent?

    fun isFloatWindowFor(width: String): Boolean

    fun getFloatWindowTag(): String?
}
