package com.privetix.hunter.voicerecptionhall.interfaces

import android.content.Context
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import unnamed.RoomSeatView
import unnamed.VoiceRoomInfoManager
import unnamed.VoiceRoomView

/**
 * The operate manager of the current voice room (one per room type, OperateManagerProvider hands
 * it out): it is attached to the room page and its presenter (initialize), runs the member and seat
 * operations the page asks for (clickOperate, operationExecute, takeSeat..., leaveSeatByUid), the
 * own microphone, the room's own screen messages and the cut-line state, and is torn down with the
 * room (destroyRoom). Written from its implementations and callers.
 */
interface IBaseVoiceRoomOperateManager {

    fun isManagerActive(): Boolean

    /** Set once a room-close broadcast has been taken; later close and room-setting broadcasts are then refused. */
    fun setClosing(closing: Boolean)

    /** Busy while the room is closing (see setClosing). */
    val isBusy: Boolean

    /** Marks the manager active (its room page shows) or not. */
    fun setReferenceActiveFlag(flag: Boolean)
    fun matchViewFlag(): Boolean
    fun notifySeatChanged()
    fun updateRoomData(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity)

    /** Attaches the manager to the room page (view) and its presenter for the room just entered. */
    fun initialize(
        context: Context,
        view: VoiceRoomView,
        presenter: RoomSeatView,
        voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity,
        voiceRoomInfoManager: VoiceRoomInfoManager
    )

    /** The room page the manager is attached to, null before initialize or once it is gone. */
    fun getVoiceRoomView(): VoiceRoomView?

    fun onRoomSettingChanged(type: Int, value: Int)
    fun showGift(giftEntity: GiftEntity)
    fun sendKeepEvent(keepStatus: Int)
    fun showMemberDialog()
    fun sendEnterNotice()
    fun showToast(message: String)
    fun clickOperate(type: Int, userEntity: VoiceRoomOperateEntity)
    fun clickOperate(clickType: Int, entity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit)
    fun clickOperate(clickType: Int, subType: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit)
    fun operationExecute(operateType: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, params: Map<String, Any>?, extra: Any?, callback: (Int, String) -> Unit)
    fun inviteMember(roomId: String, bid: String, nickName: String, needNotice: Boolean, callback: (Int, String) -> Unit)
    fun toggleSeatQuietly()
    fun toggleSeat(callback: (Int, String) -> Unit)
    fun showVoiceRoomHunterDialog(voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit)
    fun leaveSeat(roomId: String, bid: String, pos: Int, operateCallback: (Int, String) -> Unit)
    fun leaveSeatByUid(roomId: String, bid: String, operateCallback: (Int, String) -> Unit)
    fun takeSeat(roomId: String, bid: String, callback: (Int, String) -> Unit)
    fun takeSeatByIndex(roomId: String, seatIndex: Int, callback: (Int, String) -> Unit)
    fun takeSeatWithGuard(roomId: String, seatIndex: Int, guardLevel: String, callback: (Int, String) -> Unit)
    fun takeSeatAtPos(roomId: String, bid: String, seatIndex: Int, type: Int, callback: (Int, String) -> Unit)

    /** The own microphone. */
    fun startSpeaker()
    fun stopSpeaker()
    fun isSpeakerStarted(): Boolean
    fun markSpeakerStarted()
    fun resetSpeakerState()

    /** Reconnects the room (and its voice) after the connection or the voice library was lost. */
    fun reconnectRoom()

    /** The room's own screen messages (VoiceRoomNotifier packs and delivers them). */
    fun addMessage(pos: Int, msg: VoiceRoomCustomMessageWrap)
    fun removeMessage(pos: Int, msg: VoiceRoomCustomMessageWrap)
    fun addMessageToSeat(seat: Int, pos: Int, msg: VoiceRoomCustomMessageWrap)
    fun removeMessageFromSeat(seat: Int, pos: Int, msg: VoiceRoomCustomMessageWrap)

    fun logMemberMap()
    fun onCutLineEnabled(code: Int)
    fun onLineUpdate(bid: String, beCutInLineBid: String, lineType: Int)
    fun onCutLinePaused(code: Int, countDown: Int)
    fun onCutLineGiftChanged(code: Int, countDown: Int, giftId: String, giftName: String, num: Int, pngs: String)
    fun syncMicState()
    fun refreshSeatState()
    fun logState()
    fun getMemberEntity(bid: String): VoiceRoomOperateEntity?
    fun fetchMemberEntity(bid: String, callback: (Int, VoiceRoomOperateEntity?) -> Unit)
    fun clearContext()
    fun notifyStop()
    fun destroyRoom(isFirstLayer: Boolean)
}
