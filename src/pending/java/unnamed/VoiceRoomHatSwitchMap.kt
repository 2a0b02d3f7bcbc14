package unnamed

import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.VoiceRoomHatManager
import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat.ActionType
import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat.Team

/** Maps enum ordinals to case numbers for switches over the voice room hat enums. */
object VoiceRoomHatSwitchMap {
    @JvmField
    val `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$ActionType` = IntArray(ActionType.values().size)

    @JvmField
    val `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$ActionType$` = IntArray(ActionType.values().size)

    @JvmField
    val `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$Team` = IntArray(Team.values().size)

    @JvmField
    val `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION` = IntArray(VoiceRoomHatManager.DIRECTION.values().size)

    init {
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$ActionType`[ActionType.SHOW.ordinal] = 1
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$ActionType`[ActionType.JUMP.ordinal] = 2
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$ActionType$`[ActionType.SHOW.ordinal] = 1
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$ActionType$`[ActionType.JUMP.ordinal] = 2
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$Team`[Team.RED.ordinal] = 1
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$hat$Team`[Team.BLUE.ordinal] = 2
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.TOP_LEFT_TO_BOTTOM_RIGHT.ordinal] = 1
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.BOTTOM_RIGHT_TO_TOP_LEFT.ordinal] = 2
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.TOP_RIGHT_TO_BOTTOM_LEFT.ordinal] = 3
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.BOTTOM_LEFT_TO_TOP_RIGHT.ordinal] = 4
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.TOP_LEFT_TO_BOTTOM_LEFT.ordinal] = 5
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.BOTTOM_LEFT_TO_TOP_LEFT.ordinal] = 6
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.TOP_RIGHT_TO_BOTTOM_RIGHT.ordinal] = 7
        `$SwitchMap$com$privetix$hunter$voicerecptionhall$view$util$voiceroom$VoiceRoomHatManager$DIRECTION`[VoiceRoomHatManager.DIRECTION.BOTTOM_RIGHT_TO_TOP_RIGHT.ordinal] = 8
    }
}
