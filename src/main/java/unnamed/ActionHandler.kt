package unnamed

import android.content.Context
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager

/**
 * Handles an action the room's server sends (a broadcast's actionInfo: its "action" type and its
 * "data") for the room's operate manager and info manager; true when the action was taken on.
 * Written from its implementation (BaseVoiceRoomActionHandler) and callers.
 */
interface ActionHandler {
    fun handleAction(context: Context?, action: Map<*, *>?,
                     operateManager: IBaseVoiceRoomOperateManager?,
                     voiceRoomInfoManager: VoiceRoomInfoManager?): Boolean
}
