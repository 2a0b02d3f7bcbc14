/*
 * View contract for a room info page: it reports the room info and current tab, and takes room
 * details, members and their online state, weekly rankings, seat count, status and dialog
 * dismissal.
 */
package unnamed

import android.view.View

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

/**
 * Does not extend BaseView, so it declares its own toast and dialog methods.
 */
interface VoiceRoomInfoView {
    /**
     * May return null; check before use.
     */
    fun getRoomInfo(): VoiceRoomBaseInfoEntity?

    fun setRoomStatus(status: Int)

    fun getCurrentTab(): Int

    fun showMemberMenu(view: View, i: Int)

    /**
     * The entity may be null.
     */
    fun showWeeklyList(entity: VoiceRoomWeeklyListEntity?)

    fun showRoomInfo(entity: VoiceRoomBaseInfoEntity)

    fun setCurrentTab(index: Int)

    fun updateMemberState(member: VoiceRoomMemberEntity, isOnline: Boolean)

    fun showToast2(message: String)

    fun showWeeklyRanking(arrayList: java.util.ArrayList<VoiceRoomWeeklyListEntity>)

    fun showMemberList(members: List<VoiceRoomMemberEntity>)

    fun showEmptyView()

    fun setSeatCount(seatCount: Int)

    fun dismissDialog()

}
