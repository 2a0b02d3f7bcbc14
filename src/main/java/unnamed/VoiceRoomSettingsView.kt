/*
 * View contract for room settings: it shows song room data, settings, name, notice and admins,
 * sets the mode, switch, mic and mute flags, and toggles upload loading.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongRoomDataEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomAdminEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomInfoEntity

interface VoiceRoomSettingsView : BaseView {
    fun showSongRoomData(data: VoiceRoomSongRoomDataEntity)

    /**
     * The settings info may be null.
     */
    fun showRoomSettings(info: VoiceRoomInfoEntity?)

    fun showRoomName(name: String)

    fun showAdminList(list: List<VoiceRoomAdminEntity>)

    fun setSwitchChecked(isOpen: Boolean)

    fun setSettingMode(mode: Int)

    fun showRoomNotice(notice: String)

    fun setMicEnabled(isOff: Boolean)

    fun setMuteEnabled(allMute: Boolean)

    fun showUploadLoading(show: Boolean)
}
