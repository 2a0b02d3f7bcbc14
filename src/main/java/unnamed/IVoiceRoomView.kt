package unnamed

import android.view.View
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

/**
 * The voice room screen as its presenter (VoiceRoomDetailView), its menu (MemberListPresenter)
 * and its pages see it: room info, header, dialogs, guides, mute state and pages.
 */
interface IVoiceRoomView : VoiceRoomDetailView, MemberListPresenter {
    fun toastMessage(msg: String)
    fun isInterceptDispatchEvent(): Boolean
    fun refreshRoomView()
    fun fillFullRoomInfo(data: VoiceRoomBaseInfoEntity)
    fun refreshBackground()
    fun updateRoomBaseInfo(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity)
    fun refreshRankList()
    fun openRoomSettings()
    fun showRoomInfo()
    fun showGiftTip(giftName: String)
    fun reloadRoom()
    fun setRoomMute(mute: Boolean)
    fun isRoomMute(): Boolean
    fun isDiceEnabled(): Boolean
    fun isEnterFromOrder(): Boolean
    fun isEnterFromDispatchOrder(): Boolean
    fun refreshMemberList()
    fun openBlackList()
    fun activateRoomOperate()
    fun refreshMicPanel()
    fun showScoreDialog()
    fun showRoleGuide(type: Int)
    fun showHostMicBurningGuide()
    fun showMusicGuide(rootView: View, guideType: Int)
    fun showRoomManageDialog()
    fun selectPage(index: Int)
    fun currentRoomBaseInfo(): VoiceRoomBaseInfoEntity?
    fun updateOnlineCount(count: Int)
    fun updateVipList(vipList: List<VoiceRoomMemberEntity>)
    fun onRoomEntered(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity)
    fun updateRoleType(roleType: Int)
    fun updateMember(roomMemberEntity: VoiceRoomMemberEntity, flag: Boolean)
    fun updateWeeklyTop(entity: VoiceRoomWeeklyListEntity?)
    fun updateRoomName(roomName: String)
    fun openRoomHome()
    fun requestOperate35()
    fun requestOperate17()
    fun updateTopThree(topThree: ArrayList<VoiceRoomWeeklyListEntity>)
    fun showRocketBattleDialog()
    fun notifyFragmentsRefresh()
    fun presenterState(): Int
    fun exitRoom()
}
