package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomKeepEvent
import com.valnetec.base.utils.IReferable
import com.hh.core.entity.info.SeatInfo
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseVoiceRoomManager : CancelableHolder(), IBaseVoiceRoomOperateManager, IReferable {
    private val reconnecting = AtomicBoolean()
    private var retryCount = 0

    private var listenerRef: WeakReference<RoomSeatView>? = null
    private var dialog: OrderDialogs? = null
    private var micEnabled = false

    private val logTag: String
        get() = ""

    fun reconnectRoom() {
        Logger5.info(logTag, "调用房间重连 reconnectRoom")
        // Resets the retry state before clearing the cache, so the next reconnect starts from zero
        // attempts.
        reconnecting.set(false)
        retryCount = 0
        CoreProxy.get(RoomPlugin::class.java).clearRoomCache()
    }

    // "-1" matches everyone, "0" matches nobody, anything else is a comma-separated list of bids
    private fun isSelfInList(userIds: String?): Boolean {
        if (userIds.isNullOrEmpty()) return false
        if (userIds == "-1") return true
        if (userIds == "0") return false

        // Ids are compared exactly, so with "12, 34" the entry " 34" never matches bid "34".
        val idList = userIds.split(",")
        for (id in idList) {
            if (id == SkeletonDI.appCmp().accountManager.accountBid) return true
        }
        return false
    }

    fun addMember(voiceRoomMemberEntity: VoiceRoomMemberEntity) {
        roomViewRef?.get()?.addMember(voiceRoomMemberEntity)
    }

    fun showOperateEntity(member: VoiceRoomOperateEntity, needReorder: Boolean) {
        roomViewRef?.get()?.showOperateEntity(member, needReorder)
    }

    fun updateSeatIndex(seatIndex: Int) {
        roomViewRef?.get()?.showSeatIndex(seatIndex)
        roomInfoRef?.get()?.resetUpdateCount()
    }

    private fun loadRoomLists() {
        // With no self entity the room id is "", and the request is still sent. Errors are
        // ignored, so the previous line-up stays in place.
        val micLineUpDisposable = roomApi.getRoomMembers(roomInfoRef?.get()?.getSelfOperateEntity()?.roomId ?: "", 1)
            .subscribeBy(onError = {}, onNext = { micUsers ->
                roomInfoRef?.get()?.clearMicLineUp()
                micUsers.forEach {
                    roomInfoRef?.get()?.putMicLineUp(it)
                }
                roomViewRef?.get()?.resetState()
            })
        // Registered so the request is cancelled together with this holder.
        addCancelable(DisposableCancelable(micLineUpDisposable))

        val orderDisposable = roomApi.getRoomMembers(roomInfoRef?.get()?.getSelfOperateEntity()?.roomId ?: "", 2)
            .subscribeBy(onError = {}, onNext = { orderUsers ->
                roomInfoRef?.get()?.clearOrderUsers()
                orderUsers.forEach {
                    roomInfoRef?.get()?.putOrderUser(it)
                }
                roomViewRef?.get()?.resetState()
            })
        addCancelable(DisposableCancelable(orderDisposable))
    }

    override fun sendKeepEvent(keepStatus: Int) {
        // Nothing is dispatched unless the room info, its base info and the self entity are all
        // present.
        if (roomInfoRef?.get() == null) return
        if (roomInfoRef?.get()?.getRoomBaseInfoEntity() == null) return
        if (roomInfoRef?.get()?.getSelfOperateEntity() == null) return
        val roomInfoManager = roomInfoRef?.get() ?: return
        val seatZeroEntity = roomInfoManager.getSeatZeroOperateEntity()
        val keepEvent = VoiceRoomKeepEvent()
        if (seatZeroEntity != null) {
            keepEvent.nickName = seatZeroEntity.roomMemberEntity.nickname
        }
        keepEvent.presenterBid = roomInfoManager.getSeatZeroBid()
        keepEvent.avatarIcon = roomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomIcon ?: ""
        keepEvent.roomId = roomInfoManager.getSelfOperateEntity()?.roomId ?: ""
        keepEvent.cocoRoomId = Utils.getRid()
        keepEvent.roomName = roomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomName ?: ""
        keepEvent.isKeeping = true
        keepEvent.keepStatus = keepStatus
        // -1 when room info is gone by this point.
        keepEvent.roomType = roomInfoRef?.get()?.getMicLimit() ?: -1
        // The same event goes to the room dispatcher and to the event bus.
        SkeletonDI.appCmp().getRoomService().getDispatcher().dispatch(keepEvent)
        EventHelper.post(keepEvent)
    }

    fun refreshSeatState() {
        val roomInfo = roomInfoRef?.get()
        // Returns early when the stored lock flag already matches the seat plugin's state, so the
        // seat cache and UI are only reset on a real change.
        if (roomInfo != null && roomInfo.isLocked() == CoreProxy.get(ISeatPlugin::class.java).isSeatLocked(Utils.getUid())) {
            return
        }
        roomInfoRef?.get()?.setLocked(CoreProxy.get(ISeatPlugin::class.java).isSeatLocked(Utils.getUid()))
        getBooleanCache()["seat"] = false
        updateSeatUi()
    }

    override fun showMemberDialog() {
        // No dialog while seat 0 is empty or the mic is enabled.
        if (roomInfoRef?.get()?.getSeatZeroOperateEntity() == null || micEnabled) return
        dialog?.showTextDialog(
            roomInfoRef?.get()?.getSeatZeroOperateEntity()?.roomId ?: "",
            roomInfoRef?.get()?.getSeatZeroOperateEntity()?.roomMemberEntity?.bid ?: "",
            roomInfoRef?.get()?.getSeatZeroOperateEntity()?.roomMemberEntity?.nickname ?: "",
            roomInfoRef?.get()?.getSeatZeroOperateEntity()?.roomMemberEntity?.portraits?.getPortrait(3) ?: ""
        )
    }

    override fun sendEnterNotice() {
        val messageWrap = VoiceRoomCustomMessageWrap()
        // The enter notice is sent but hidden in the local message list.
        messageWrap.isNeedToShow = false
        messageWrap.memberInfo = roomInfoRef?.get()?.getSelfOperateEntity()
        addMessage(1001014, messageWrap)
        SkeletonDI.appCmp().getRoomService().sendStat("0", "0", 5)
    }

    override fun showToast(message: String) {
        roomViewRef?.get()?.showToast(message)
    }

    override fun clickOperate(type: Int, userEntity: VoiceRoomOperateEntity) {
        clickOperate(type, userEntity) { _, _ -> }
    }

    override fun inviteMember(roomId: String, bid: String, nickName: String, needNotice: Boolean, callback: (Int, String) -> Unit) {
        val memberEntity = VoiceRoomOperateEntity()
        memberEntity.roomId = roomId
        var roomMemberEntity = VoiceRoomMemberEntity()
        roomMemberEntity.bid = bid
        roomMemberEntity.nickname = nickName
        roomMemberEntity.roleType = roomInfoRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.roleType ?: 0
        roomMemberEntity.isBlack = roomInfoRef?.get()?.isBlack(bid) ?: false
        val operateEntity = roomInfoRef?.get()?.getOperateEntity(bid)
        // A known operate entity's member replaces the one built above, so the nickname, role and
        // blacklist values set here are dropped.
        if (operateEntity?.roomMemberEntity != null) {
            roomMemberEntity = operateEntity.roomMemberEntity
        }
        memberEntity.roomMemberEntity = roomMemberEntity
        clickOperate(9, memberEntity, callback)
    }

    override fun toggleSeatQuietly() {
        toggleSeat { _, _ -> }
    }

    override fun toggleSeat(callback: (Int, String) -> Unit) {
        val seatPosition = 0
        // Only seat 0 is toggled. With no listener or an empty seat list this returns without
        // invoking the callback.
        val seatInfo = listenerRef?.get()?.getSeats()?.getOrNull(seatPosition) ?: return
        // A uid above zero means seat 0 is occupied, so the toggle leaves the seat (operation 2);
        // otherwise it takes the seat (operation 1).
        val isOnSeat = seatInfo.uid > 0
        var entity = roomInfoRef?.get()?.getOperateEntityByUid(seatInfo.uid)
        if (entity == null) {
            entity = VoiceRoomOperateEntity()
        }
        applySeatInfo(seatInfo, seatPosition, entity)
        if (isOnSeat) {
            clickOperate(
                2,
                entity
            ) { code: Int, message: String ->
                if (code == 10086) {
                    roomInfoRef?.get()?.setRealHost(false)
                    roomInfoRef?.get()?.setMemberRole(SkeletonDI.appCmp().accountManager.accountBid, VoiceRoomManager.getRoomInfoManager().getRoomMode())
                    syncSeatState()
                    callback(code, "下麦成功")
                }
            }
        } else {
            clickOperate(
                1,
                entity
            ) { code: Int, message: String ->
                if (code == 0) {
                    roomInfoRef?.get()?.setRealHost(true)
                    // Joining sets the role to 3. Leaving restores the role from the room mode
                    // instead.
                    roomInfoRef?.get()?.setMemberRole(SkeletonDI.appCmp().accountManager.accountBid, 3)
                    syncSeatState()
                    callback(code, "上麦成功")
                }
            }
        }
    }

    private fun bindSeatInfo(memberEntity: VoiceRoomOperateEntity) {
        if (memberEntity.roomMemberEntity.uid >= 0) {
            val pos = CoreProxy.get(ISeatPlugin::class.java).getSeatState(memberEntity.roomMemberEntity.uid)
            // A position of -1 means the user holds no seat. Any other value is used directly as
            // an index into the plugin's seat list.
            if (pos != -1) {
                val seats = CoreProxy.get(ISeatPlugin::class.java).getSeats()
                applySeatInfo(seats[pos], pos, memberEntity)
            }
        }
    }

    private fun applySeatInfo(seatInfo: SeatInfo, seatPosition: Int, memberEntity: VoiceRoomOperateEntity) {
        memberEntity.seatStatus = seatInfo.seatStatus
        memberEntity.isSilenced = seatInfo.isSilenced
        memberEntity.roomId = roomInfoRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        memberEntity.roomMemberEntity.seatPos = seatPosition
    }


}
