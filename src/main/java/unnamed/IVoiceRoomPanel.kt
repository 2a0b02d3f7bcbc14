package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * The room page of a voice room (the page for its room type), as VoiceRoomActivity drives it:
 * room info arriving, the mic seats, its tabs, its input panel and its open panels.
 */
interface IVoiceRoomPanel {
    fun onRoomInfoFilled()
    fun onBaseInfoUpdated()
    fun refreshMic(index: Int)
    fun showWeeklyTop(entity: VoiceRoomWeeklyListEntity?)
    /** A page this room page started (the room's edit page) came back with RESULT_OK. */
    fun onSubPageResult()
    fun selectTab(index: Int)
    fun showInputPanel()
    /** A user was picked (to @ in the input panel). */
    fun onUserPicked(user: BaseUserInfo)
    fun isPanelShowing(): Boolean
    fun closePanel()
    /** Invites the member (bid, nickName) to a seat (a tap on a member in the room's ranking lists). */
    fun showConfirmDialog(roomId: String, bid: String, nickName: String, seatIndex: Int, isInvite: Boolean, callback: (Int, String) -> Unit)
}
