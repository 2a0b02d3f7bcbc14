/*
 * Room page contract. Seats, mic queue, members, messages, gifts and gift lines, expressions, tags
 * and room info are pushed in through setters and show calls. A few queries read state back: mute,
 * on-mic, playing, auction-free activity lookup, base info and the operate manager. Results come
 * back through (Int, String) callbacks, one passed with each request and one registered as a
 * listener. Several getters return nullable types, so callers must handle absence. VoiceRoomView2,
 * RoomView, VoiceRoomView3, GiftListView2 and the page view's roomView property all build on this
 * type.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.info.RoomInfo
import com.hh.core.entity.info.SeatInfo

/**
 * Contract the room presenter drives. Implementers must also satisfy VoiceRoomMemberActionCallback
 * and BaseView, and no member here has a default body, so every one must be overridden.
 */
interface VoiceRoomView : VoiceRoomMemberActionCallback, BaseView {
    fun showAlert(title:String,message:String)
    fun showLoadingView()
    fun hideLoadingView()
    fun refreshGift()
    fun refreshMembers()
    fun refreshOperate()
    /**
     * Nullable, so callers must handle a missing activity.
     */
    fun getActivity6(): VoiceRoomActivity?
    fun exitRoom()
    fun enterRoom()
    fun openRoom()
    fun refreshSeats()
    fun closeRoom()
    /**
     * The getter is nullable, while setRoomBaseInfo and updateRoomBaseInfo take non-null entities,
     * so through this contract null can only be read back, never set.
     */
    fun getRoomBaseInfo(): VoiceRoomBaseInfoEntity?
    fun setMode(mode: Int)
    fun refreshRoomInfo()
    fun resumeRoom()
    fun pauseRoom()
    fun reload()
    /**
     * Nullable operate manager, so callers must check it before use.
     */
    fun getOperateManager(): IBaseVoiceRoomOperateManager?
    fun removeMember(user: VoiceRoomMemberEntity)
    fun addMember(user: VoiceRoomMemberEntity)
    /**
     * Takes seat info plus its index. attachSeatView and bindSeatView instead take a layout parent
     * and a position, and bindSeatView allows a null parent.
     */
    fun setSeatInfo(renderView: SeatInfo, index: Int)
    fun attachSeatView(child:View,parent: LinearLayout,position: Int)
    fun showOperateEntity(entity: VoiceRoomOperateEntity, bindData: Boolean)
    fun setRoomBaseInfo(entity: VoiceRoomBaseInfoEntity)
    fun updateRoomBaseInfo(entity: VoiceRoomBaseInfoEntity)
    fun switchSeat(index: Int)
    /**
     * Takes source and target seat indices for moving one render view between seats.
     */
    fun animateSeatView(renderView: View,sourceIndex: Int,targetIndex: Int)
    fun showGiftLine(giftLine: VoiceRoomGiftLineEntity)
    fun showGiftLineItem(itemView: View,giftLine: VoiceRoomGiftLineEntity)
    /**
     * Unlike showGiftLine, this accepts null, so implementers need a path that hides with no
     * specific line given.
     */
    fun hideGiftLine(giftLine: VoiceRoomGiftLineEntity?)
    fun showGiftLineList(giftLineList: List<VoiceRoomGiftLineEntity>)
    fun showGiftLines(giftLineList: List<VoiceRoomGiftLineEntity>)
    fun clearMicQueue()
    /**
     * Keyed by seat index with an Int state, like updateSeatState, whereas setSeatMuted drives a
     * Boolean for the same index.
     */
    fun updateMicState(seatIndex: Int, seatState: Int)
    fun setSeatMuted(seatIndex: Int, mute: Boolean)
    /**
     * isSelfOnMic and isMuted are read-only queries; the contract offers toggleMute but no setter
     * that takes a mute value.
     */
    fun isSelfOnMic(): Boolean
    fun isMuted(): Boolean
    fun toggleMute()
    fun setRoomInfo(roomInfo: RoomInfo)
    /**
     * Any of the three arguments may be null, so an implementer must cope with every combination,
     * including a call that passes none.
     */
    fun refreshSeatList(dataChanged: List<Int>?, roomInfo: RoomInfo?, seatList: List<SeatInfo>?)
    fun showGiftLineListView()
    fun showGiftListView()
    fun showGiftDetailView(gift: GiftEntity)
    fun showUserInfoView(user: BaseUserInfo)
    fun showMineGift(gift: MineGiftEntity, text: String)
    /** A gift from the own package was sent: its broadcast line shows. */
    fun showMineGiftSent(gift: MineGiftEntity, imageUrl: String)
    fun showMineGiftList(list: List<MineGiftEntity>, text: String)
    fun showMemberListView()
    fun showMemberSelectDialog()
    fun addMessage(message: MessageInfo)
    /**
     * The refresh flag applies to a whole batch, whereas addMessage takes one message with no
     * flag.
     */
    fun addMessages(list: List<MessageInfo>, refresh: Boolean)
    fun showExpressionButton()
    fun hideExpressionButton()
    fun showGiftPanel()
    fun hideGiftPanel()
    fun updateSeatValue(seatIndex: Int, type: Int, value: Int)
    fun onSeatChanged(seatIndex: Int, value: Int)
    fun setVisible(visible: Boolean)
    fun setStatus(enabled: Boolean, text: String)
    fun setInputEnabled(enabled: Boolean)
    fun showSeatLabel(name: String)
    fun updateSeatState(seatIndex: Int, state: Int)
    fun showExpressions(expressions: List<VoiceRoomExpressEntity>)
    fun showExpressionError(message: String)
    fun showTags(tags: List<VoiceRoomTagEntity>)
    fun showItems(list: List<Any>)
    /**
     * The only show call here with a nullable message; showNotice and showTip take non-null text.
     */
    fun showToast(message: String?)
    fun showNotice(text: String)
    fun showTip(text: String)
    fun showUserMessage(name: String, content: String, type: Int)
    /**
     * Takes three strings, a type and a flag, and reports back through a callback with an Int and
     * a String. The interface does not say when or how often that callback runs.
     */
    fun sendRoomRequest(first: String, second: String, third: String, type: Int, flag: Boolean, callback: (Int, String) -> Unit)
    fun selectSeat(seatIndex: Int)
    fun showSeatNickname(seatIndex: Int, name: String)
    fun showMemberCard(member: VoiceRoomMemberEntity?)
    /**
     * A non-null Context property, unlike the nullable activity getter.
     */
    val viewContext:Context
    fun isPlaying(): Boolean
    fun setFullscreen(fullscreen:Boolean)
    fun setSeatPosition(seatIndex:Int,index:Int)
    fun showWeeklyList(list:VoiceRoomWeeklyListEntity?)
    fun bindSeatView(seatIndex:Int,viewParent:LinearLayout?,position:Int)
    /**
     * Registers a listener with the same (Int, String) shape as the sendRoomRequest callback; how
     * many listeners are kept is up to the implementer.
     */
    fun setOnResultListener(callback:(Int, String) -> Unit)
    /**
     * The counter setters for online users, heat, mic queue and unread items all take a plain Int
     * with no null case.
     */
    fun setOnlineCount(count: Int)
    fun setHeatValue(value: Int)
    fun setMicQueueCount(count: Int)
    fun setTabIndex(index: Int)
    fun setUnreadCount(count: Int)
    fun scrollToMessage(position: Int)
    fun showSeatIndex(index: Int)
    fun highlightSeat(seatIndex:Int)
    /** Tells how the line lineUpType (1 hunter line, 2 boss line) is cut right now ("how to cut the line"). */
    fun unlockSeat(lineUpType: Int)
    /** The own mic state changed: the page redraws its state (the operate manager calls it). */
    fun clearSelection()
    /** The line-up (rank) state changed: the page redraws its state (the operate manager calls it). */
    fun updateRank(queueStatus: Int, queueType: Int)
}
