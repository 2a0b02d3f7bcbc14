/*
 * Forwards each operate entity from NoBilityDanmakuView to the shared OperateManagerProvider
 * instance, passing ToastMessageAction as the action to run with it.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.view.widget.NoBilityDanmakuView
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

class OperateEntityListener : NoBilityDanmakuView.OnOperateListener {
    override fun onOperate(operateEntity: VoiceRoomOperateEntity) {
        OperateManagerProvider.getInstance()
                .operate(operateEntity, ToastMessageAction)
    }
}
