/*
 * Extends the base operate manager for a voice room. It picks which operation dialog to show when
 * a seat or member is tapped, sends the seat requests behind some operations, and keeps a
 * per-member favor map, keyed by bid, in step with server data. initialize must run first, because
 * it stores the weak presenter reference that every favor show method forwards to; those calls do
 * nothing if the reference was never set or has been collected. Seat requests go through roomApi,
 * and their replies reach the caller through the seat callback classes as a code and a message.
 * Single-entry updates and refreshFavor lock the map, while hideFavor and setFavorData do not.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorUserEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomFavorScoreEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import java.lang.ref.WeakReference

/**
 * 处理状态UI操作
 */
class VoiceRoomOperatePresenter2 : BaseVoiceRoomOperateManager(), FavorScoreView {
    /**
     * This is set only by initialize, and only when the presenter is a RoomPresenterCallback.
     * Because it is weak, this manager does not keep the presenter alive.
     */
    private var presenterRef: WeakReference<RoomPresenterCallback>? = null
    /**
     * This is stored only when the view passed to initialize is a RoomView.
     */
    private var hostViewRef: WeakReference<RoomView>? = null
    /**
     * Holds wall-clock seconds since the epoch, taken when the instance is created.
     */
    private var startTimeSeconds = System.currentTimeMillis() / 1000

    /**
     * Calls the base initialize first, then keeps typed weak references to the view and the
     * presenter when they implement the narrower interfaces.
     */
    override fun initialize(context: Context, view: VoiceRoomView, presenter: RoomSeatView, voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity, voiceRoomInfoManager: VoiceRoomInfoManager) {
        super.initialize(context, view, presenter, voiceRoomBaseInfoEntity, voiceRoomInfoManager)
        if (view is RoomView) {
            hostViewRef = WeakReference(view)
        }
        if (presenter is RoomPresenterCallback) {
            presenterRef = WeakReference(presenter)
        }
    }

    /**
     * Chooses a dialog for operate 13, 14 or 15 based on whether the room info manager reports
     * privilege, and hands other codes to the base class. If the info manager reference is unset
     * or collected, the privilege check yields false, so the non-privileged branch runs.
     */
    override fun clickOperate(operate: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        when (operate) {
            // Privileged users get the invite-member and lock-seat options, while others get only
            // the queue option.
            13 ->
                if (infoManagerRef?.get()?.isPrivileged() == true) {
                    val dialog1 = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    dialog1.setGuestUpTitle("抱用户上麦").setLockSeatTitle("锁定座位")
                    showOperateDialog(dialog1, operate, voiceRoomOperateEntity, callback)
                } else {
                    val dialog2 = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    dialog2.setHunterUpAltTitle("选择排队上麦")
                    showOperateDialog(dialog2, operate, voiceRoomOperateEntity, callback)
                }
            14 ->
                if (infoManagerRef?.get()?.isPrivileged() == true) {
                    val dialog3 = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    // When the tapped seat is the user's own, the mic label follows the voice
                    // plugin's talk mode. Mode 1 shows the close-mic label and any other mode
                    // shows the open-mic label.
                    if (voiceRoomOperateEntity.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.userId) {
                        dialog3.setChangeMicTitle(if (CoreProxy.getService(IVoicePlugin::class.java).getTalkMode() != 1) "开麦" else "关麦")
                        dialog3.setEnterSpaceTitle("查看空间")
                        dialog3.setForceMicDownTitle("下麦")
                    } else {
                        // For another member, the mute, chat-ban and blacklist labels each flip
                        // when either the entity flag or the info manager reports that state as
                        // set.
                        dialog3.setChangeMicTitle(if (voiceRoomOperateEntity.isSilenced) "开麦" else "闭麦")
                                .setNoSendMessageTitle(if (voiceRoomOperateEntity.roomMemberEntity.isNoSendMessage || infoManagerRef?.get()?.isNoSendMessage(voiceRoomOperateEntity.roomMemberEntity.bid) == true) "解除禁言" else "禁言")
                        dialog3.setForceMicDownAltTitle("抱下麦")
                                .setChangeBlackTitle(if (voiceRoomOperateEntity.roomMemberEntity.isBlack || infoManagerRef?.get()?.isBlack(voiceRoomOperateEntity.roomMemberEntity.bid) == true) "移出黑名单" else "加黑名单")
                                .setReportTitle("举报")
                                .setEnterSpaceTitle("查看空间")
                    }
                    showOperateDialog(dialog3, operate, voiceRoomOperateEntity, callback)
                } else if (voiceRoomOperateEntity.roomMemberEntity.avatarBoxIdFormat != null) {
                    val infoManager = infoManagerRef?.get()
                    if (infoManager == null
                            || infoManager.isBidOnSeat(voiceRoomOperateEntity.roomMemberEntity.bid)) {
                        showOperateMember(voiceRoomOperateEntity)
                    } else {
                        showVoiceRoomHunterDialog(voiceRoomOperateEntity, callback)
                    }
                } else {
                    showVoiceRoomHunterDialog(voiceRoomOperateEntity, callback)
                }
            15 -> //锁定位置
                if (infoManagerRef?.get()?.isPrivileged() == true) {
                    val dialog5 = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    dialog5.setGuestUpTitle("抱用户上麦").setLockSeatTitle("解锁座位")
                    showOperateDialog(dialog5, operate, voiceRoomOperateEntity, callback)
                } else {
                    // A non-privileged user only gets a toast saying the seat is locked.
                    viewRef?.get()?.showToast("位置已锁定")
                }
            else -> super.clickOperate(operate, voiceRoomOperateEntity, callback)
        }
    }

    /**
     * Handles operate 19 to 22 and passes other codes to the base class. Codes 19 and 21 only echo
     * the code and a message to the callback, while 20 and 22 send a friendsRoomUpMic request.
     */
    override fun operationExecute(operate: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, bindView: Map<String, Any>?, bindData: Any?, callback: (Int, String) -> Unit) {
        when (operate) {
            19 -> callback(19, "点击将用户抱上麦")
            // The seat position is sent one-based, so seatPos 2 is sent as 3, and the last
            // argument is 0. The reply goes through SeatSelectCallback, so the caller gets a
            // 200000-range code, or -1 on error. If roomApi() returns null, the !! throws.
            20 ->
                roomApi()?.friendsRoomUpMic(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.seatPos + 1, 0)!!
                        .subscribe(SeatSelectCallback<Any>(callback), SeatSelectErrorCallback<Any>(callback))
            21 -> callback(21, "普通用户点击选择上麦")
            22 -> {
                // Any bindData that is not an Int becomes -100, which later counts as "no seat
                // picked".
                val takeSeatIndex = if (bindData is Int) bindData else -100
                // A member who is already a singer is stopped with a toast before any free-seat
                // lookup.
                if (infoManagerRef?.get()?.isSinger(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                    return
                }
                // The free-seat lookup runs even when a seat was picked, so with no free guest
                // seat the request stops either way.
                val seatIndex = VoiceRoomManager.getRoomInfoManager().getFreeGuestSeatIndex(voiceRoomOperateEntity.roomMemberEntity.gender)
                if (seatIndex == -1) {
                    SkeletonDI.appCmp().toast().showToast("没有空余的嘉宾麦位")
                    return
                }
                // 指定的座位序号需偏移 3
                val realTakeSeatIndex = if (takeSeatIndex > -1) takeSeatIndex + 3 else seatIndex
                // For example, bindData 2 sends seat 5, and a missing bindData sends the free seat
                // index unchanged. The last argument here is 1, and the reply goes through
                // InviteSeatCallback.
                roomApi()!!.friendsRoomUpMic(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, realTakeSeatIndex, 1)
                        .subscribe(InviteSeatCallback<Any>(voiceRoomOperateEntity, callback), InviteSeatErrorCallback<Any>(callback))
            }
            else -> super.operationExecute(operate, voiceRoomOperateEntity, bindView, bindData, callback)
        }
    }

    /**
     * This and the other show methods forward to the presenter only if the weak reference was set
     * and still resolves; otherwise the call is dropped.
     */
    override fun showFavorMessage(state: Int, bid: String, chooseBid: String) {
        if (presenterRef != null) {
            val mvp = presenterRef!!.get()
            mvp?.showSendMessage(state, bid, chooseBid)
        }
    }

    override fun showFavorDetail(state: Int, bid: String, score: Int, scoreFormat: String, updateTime: Long) {
        if (presenterRef != null) {
            val mvp = presenterRef!!.get()
            mvp?.showSendDetail(state, bid, score, scoreFormat, updateTime)
        }
    }

    override fun showFavorScore(state: Int) {
        if (presenterRef != null) {
            val mvp = presenterRef!!.get()
            mvp?.showSendStatus(state)
        }
    }

    override fun showFavorRecord(state: Int, bid: String, toBid: String, score: Int, toBidScoreFormat: String, updateTime: Long, hatBidList: List<String>) {
        if (presenterRef != null) {
            val mvp = presenterRef!!.get()
            mvp?.showSendRecord(state, bid, toBid, score, toBidScoreFormat, updateTime, hatBidList)
        }
    }

    /**
     * Sends the current room id to the presenter only when it is non-empty.
     */
    override fun clearFavor() {
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
        if (!TextUtils.isEmpty(roomId)) {
            if (presenterRef != null) {
                val mvp = presenterRef!!.get()
                mvp?.showSendText(roomId)
            }
        }
    }

    override fun updateFavorRank(state: Int, first: Int, second: Int, third: Int) {
        if (presenterRef != null) {
            val mvp = presenterRef!!.get()
            mvp?.showSendResult(state, first, second)
        }
    }

    /**
     * Creates an entry holding only bid and favorBid when none exists, otherwise replaces its
     * favorBid. Nothing happens if the map is unavailable. Locking the map makes the lookup and
     * insert one step for other code that also locks it.
     */
    override fun updateFavorBid(bid: String, favorBid: String) {
        val map = getFavorInfoMap() ?: return
        synchronized(map) {
            val item = map[bid]
            if (item == null) {
                val newItem = FavorInfoEntity(bid = bid, favorBid = favorBid)
                map[bid] = newItem
            } else {
                item.favorBid = favorBid
            }
        }
    }

    /**
     * Uses the same create-or-update pattern for the score fields. An existing entry keeps its
     * favorBid.
     */
    override fun updateFavorScore(bid: String, score: Int, favorScoreFormat: String, updateTime: Long) {
        val map = getFavorInfoMap() ?: return
        synchronized(map) {
            val item = map[bid]
            if (item == null) {
                val newItem = FavorInfoEntity(bid, score, favorScoreFormat, updateTime = updateTime)
                map[bid] = newItem
            } else {
                item.bid = bid
                item.favorScore = score
                item.favorScoreFormat = favorScoreFormat
                item.updateTime = updateTime
            }
        }
    }

    /**
     * Clears only the favorBid of an existing entry. A missing bid is ignored and no entry is
     * created.
     */
    fun clearFavorBid(bid: String) {
        val map = getFavorInfoMap() ?: return
        synchronized(map) {
            val item = map[bid]
            if (item != null) {
                item.favorBid = null
            }
        }
    }

    /**
     * Resets the score fields and the bid field of every entry, but keeps the entries, their map
     * keys and their favorBid.
     */
    override fun refreshFavor() {
        val map = getFavorInfoMap()
        if (map != null) {
            synchronized(map) {
                for (entity in map.values) {
                    entity.bid = ""
                    entity.favorScoreFormat = ""
                    entity.favorScore = 0
                    entity.updateTime = 0L
                }
            }
        }
    }

    /**
     * Removes all entries without taking the map lock.
     */
    override fun hideFavor() {
        getFavorInfoMap()?.clear()
    }

    /**
     * Rebuilds the map in three steps: clear it, load scores, then overlay each user's selected
     * bid. Null list items are skipped. A null bid is stored under the empty-string key, so all
     * such items share one entry. Nothing happens if the map is unavailable.
     */
    override fun setFavorData(scoreData: List<VoiceRoomFavorScoreEntity?>?, statusData: List<FavorUserEntity?>?) {
        if (getFavorInfoMap() != null) {
            getFavorInfoMap()!!.clear()
            if (scoreData != null) {
                for (i in scoreData.indices) {
                    val item = scoreData[i] ?: continue
                    val scoreItem = getFavorInfoMap()!![item.bid ?: ""]
                    // Because the map was just cleared, an entry exists here only when scoreData
                    // repeats a bid, and the later item then overwrites the earlier one.
                    if (scoreItem == null) {
                        val newScoreItem = FavorInfoEntity(item.bid ?: "", item.favorScore ?: 0, item.favorScoreFormat ?: "", updateTime = if (item.updateTime != null) item.updateTime!! else 0)
                        getFavorInfoMap()!![item.bid?: ""] = newScoreItem
                    } else {
                        scoreItem.bid = item.bid?: ""
                        scoreItem.favorScore = item.favorScore ?: 0
                        scoreItem.favorScoreFormat = item.favorScoreFormat ?: ""
                        scoreItem.updateTime = if (item.updateTime != null) item.updateTime!! else 0
                    }
                }
            }
            if (statusData != null) {
                for (i in statusData.indices) {
                    val item: FavorUserEntity = statusData[i] ?: continue
                    val user = item.user
                    val statusItem = getFavorInfoMap()!![user?.bid?: ""]
                    // A bid already loaded from scores only has its favorBid changed. A new bid
                    // gets an entry built from bid and favorBid alone.
                    if (statusItem == null) {
                        val newStatusItem = FavorInfoEntity(bid = user?.bid?: "", favorBid = item.selectedUser?.bid)
                        getFavorInfoMap()!![user?.bid?: ""] =newStatusItem
                    } else {
                        statusItem.favorBid = item.selectedUser?.bid
                    }
                }
            }
        }
    }

    /**
     * Returns true only when an entry exists and its favorBid is neither null nor empty.
     */
    override fun hasFavorBid(bid: String): Boolean {
        val entity = getFavorInfoMap()?.get(bid)
        var favorBid: String? = null
        return if (entity != null) {
            favorBid = entity.favorBid
            !TextUtils.isEmpty(favorBid ?: "")
        } else {
            false
        }
    }

    /**
     * Returns the entry's favorBid, or an empty string when the map, the entry or its favorBid is
     * missing.
     */
    fun getFavorBid(bid: String): String {
        var entity: FavorInfoEntity? = null
        if (getFavorInfoMap() != null) {
            entity = getFavorInfoMap()!![bid]
        }
        var ret = ""
        if (entity != null && entity.favorBid != null) {
            ret = entity.favorBid!!
        }
        return ret
    }

    /**
     * Passes the position to the presenter's hideSendStatus, if the presenter is still reachable.
     */
    override fun scrollToFavor(position: Int) {
        if (presenterRef != null) {
            val mvp = presenterRef!!.get()
            mvp?.hideSendStatus(position)
        }
    }
}
