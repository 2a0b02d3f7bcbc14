/*
 * Dialog click listener that runs a broadcast's action map through VoiceRoomActionHandler with the
 * stored activity and manager.
 */
package unnamed

import android.view.View
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity

internal class MessageDialogClickListener(
    private val activity: VoiceRoomActivity,
    private val manager: BaseVoiceRoomManager,
    private val message: String,
    private val map: Map<*, *>
) : View.OnClickListener {
    /**
     * The room-info manager is read when the button is clicked, not when the listener is built, so
     * it may be null by then.
     */
    override fun onClick(v: View?) {
        VoiceRoomActionHandler.instance.handleAction(
            activity,
            map,
            manager,
            manager.getRoomInfoManagerRef()?.get()
        )
    }
}
