/*
 * Adds nothing to IBaseVoiceRoomOperateManager and only inherits its members.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager

interface VoiceRoomOperateManagerInterface : IBaseVoiceRoomOperateManager {
}
