/*
 * Adds voice-room seat handling on top of BaseVoiceRoomOperateManager, always running the base
 * version of each overridden method first. initialize keeps weak references to the view and
 * presenter, but only when they implement the owner or selection interfaces. clickOperate picks
 * dialog entries for click types 19, 20 and 21 from the user's manager role. operationExecute then
 * handles the chosen action: type 30 puts a member on a seat through roomApi, and types 31 to 33
 * only echo their code. The other public methods push queue, topic and guard-level changes to the
 * presenter, owner view and guard manager.
 */
package unnamed

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.Log
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import java.lang.ref.WeakReference

class VoiceRoomOperateDelegate : BaseVoiceRoomOperateManager() {
    /**
     * Null unless the presenter given to initialize is a VoiceRoomSelectionView; then
     * refreshLineUp and refreshWaitingQueue only post their event.
     */
    private var presenterRef: WeakReference<VoiceRoomSelectionView>? = null
    /**
     * Null unless the view is a VoiceRoomOwnerView; onTopicChanged then stores the topic but
     * refreshes no view.
     */
    private var ownerViewRef: WeakReference<VoiceRoomOwnerView>? = null

    override fun initialize(context: Context, view: VoiceRoomView, presenter: RoomSeatView, voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity, voiceRoomInfoManager: VoiceRoomInfoManager) {
        super.initialize(context, view, presenter, voiceRoomBaseInfoEntity, voiceRoomInfoManager)

        // A WeakReference does not keep its target from being collected, so get() may return null
        // and every use below is null-safe.
        if (view is VoiceRoomOwnerView) {
            ownerViewRef = WeakReference(view)
        }
        if (presenter is VoiceRoomSelectionView) {
            presenterRef = WeakReference(presenter)
        }
    }

    override fun clickOperate(clickType: Int, operate: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        // Click types other than 19, 20 and 21 get only the base handling.
        super.clickOperate(clickType, operate, callback)
        when (clickType) {
            19 -> {
                val selfOperate = infoManagerRef?.get()
                // The user counts as a manager only if the info manager is still alive and
                // isManagerRole accepts the user's own operate entity. Managers get entry 19 plus
                // a lock-seat entry; everyone else gets entry 21 only.
                if (selfOperate != null && selfOperate.isManagerRole(infoManagerRef?.get()?.getSelfOperateEntity())) {
                    val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    builder.putTitle(19, "抱用户上麦").setLockSeatTitle("锁定座位")
                    showOperateDialog(builder, clickType, operate, callback)
                } else {
                    val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    builder.putTitle(21, "选择排队上麦")
                    showOperateDialog(builder, clickType, operate, callback)
                }
            }
            20 -> {
                val selfOperate = infoManagerRef?.get()
                // Managers get the same dialog as type 19, but with an unlock label; others see a
                // toast, and no dialog opens and the callback is not called.
                if (selfOperate != null && selfOperate.isManagerRole(infoManagerRef?.get()?.getSelfOperateEntity())) {
                    val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    builder.putTitle(19, "抱用户上麦").setLockSeatTitle("解锁座位")
                    showOperateDialog(builder, clickType, operate, callback)
                } else {
                    viewRef?.get()?.showToast("位置已锁定")
                }
            }
            21 -> {
                val selfOperate = infoManagerRef?.get()
                if (selfOperate != null && selfOperate.isManagerRole(infoManagerRef?.get()?.getSelfOperateEntity())) {
                    val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    // The clicked seat is the current user's own when the member bid equals the
                    // account user id.
                    if (operate.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.userId) {
                        // 点击的是自己所在的麦位
                        builder.setChangeMicTitle(if (CoreProxy.getService(IVoicePlugin::class.java).talkMode != 1) "开麦" else "关麦")
                        builder.setEnterSpaceTitle("查看空间")
                        builder.setForceMicDownTitle("下麦")
                        showOperateDialog(builder, clickType, operate, callback)
                    } else {
                        builder.setChangeMicTitle(if (operate.isSilenced) "开麦" else "闭麦")
                                .setNoSendMessageTitle(if (operate.roomMemberEntity.isNoSendMessage || infoManagerRef?.get()?.isNoSendMessage(operate.roomMemberEntity.bid) == true) "解除禁言" else "禁言")
                        builder.putTitle(20, "抱下麦")
                                .setChangeBlackTitle(if (operate.roomMemberEntity.isBlack || infoManagerRef?.get()?.isBlack(operate.roomMemberEntity.bid) == true) "移出黑名单" else "加黑名单")
                                .setReportTitle("举报")
                                .setEnterSpaceTitle("查看空间")
                        showOperateDialog(builder, clickType, operate, callback)
                    }
                } else if (operate.roomMemberEntity.avatarBoxIdFormat != null && infoManagerRef?.get()?.isBidOnSeat(operate.roomMemberEntity.bid) != false) {
                    showOperateMember(operate)
                } else {
                    showVoiceRoomHunterDialog(operate, callback)
                }
            }
        }
    }

    override fun operationExecute(clickType: Int, operate: VoiceRoomOperateEntity, extra: Map<String, Any>?, result: Any?, callback: (Int, String) -> Unit) {
        super.operationExecute(clickType, operate, extra, result, callback)
        when (clickType) {
            // 抱用户上麦
            30 -> {
                // A missing or non-String "guards" entry parses as "[]". That gives an empty list
                // and the lapsed-guard toast.
                val guards: List<String> = SkeletonDI.appCmp().jsonParser.parse(extra?.get("guards") as? String
                        ?: "[]", object : EntityTypeToken<List<String>> {})
                // 先判断一下当前用户处于麦位上还是非麦位
                if (infoManagerRef?.get()?.isSinger(operate.roomMemberEntity.bid) == true) {
                    // 已在麦位上
                    viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                    return
                }
                // The number of guard entries chooses the path: none stops here, one picks a seat
                // automatically, more opens a picker.
                if (guards.size == 0) {
                    SkeletonDI.appCmp().toastManager.showToast("该用户守护资格已失效")
                    return
                } else if (guards.size == 1) {
                    // getGuardSeatIndex returns -1 when no seat fits; any other value is sent as
                    // the seat.
                    val seatId = VoiceRoomManager.getRoomInfoManager().getGuardSeatIndex(guards[0])
                    if (seatId == -1) {
                        SkeletonDI.appCmp().toastManager.showToast("当前没有合适的空麦位")
                        return
                    }
                    // On success, MicUpSuccessCallback saves room setting 7 and forwards the
                    // server code and message; on error, MicUpErrorCallback reports -1.
                    roomApi().radioRoomUpMic(operate.roomId, operate.roomMemberEntity.bid, seatId, 1)
                            .subscribe(MicUpSuccessCallback(operate, callback), MicUpErrorCallback(callback))
                } else {
                    // 有多个守护资格时弹窗选择
                    RadioChooseGuardTypeDialog.show((mContext?.get() as FragmentActivity).supportFragmentManager, ArrayList(guards)) { seatPos, guardType ->
                        Log.e("输出seatPos", "$seatPos---$guardType")
                        //点击确认成功后抱麦上去
                        if (!VoiceRoomManager.getRoomInfoManager().isSeatFree(seatPos + 1)) {
                            //如果该麦位有人，需提示并返回
                            SkeletonDI.appCmp().toastManager.showToast("当前麦位有人，抱上麦失败")
                            // This leaves only the picker lambda. The callback is not invoked.
                            return@show
                        }
                        // The seat is offset from the picker position: seatPos 0 checks
                        // isSeatFree(1) and requests seat 2.
                        roomApi().radioRoomUpMic(operate.roomId, operate.roomMemberEntity.bid, seatPos + 2, 1)
                                .subscribe({
                                    // Same success and error handling as MicUpSuccessCallback and
                                    // MicUpErrorCallback, written inline.
                                    SkeletonDI.appCmp().getRoomService().saveRoomSetting("0", operate.roomMemberEntity.bid, 7)
                                    callback.invoke(it.code, it.msg)
                                }, {
                                    callback.invoke(-1, it.message ?: "")
                                })
                    }
                }

            }
            31 -> {
                // Types 31 to 33 call no API; they pass their own code back so the caller can tell
                // them apart.
                callback.invoke(31, "点击抱用户上麦")
            }
            32 -> {
                callback.invoke(32, "点击抱用户下麦")
            }

            33 -> {
                callback.invoke(33, "普通用户点击选择上麦")
            }
        }
    }

    /**
     * Posts a line-update event with lineUpType 2, then adds the bids to the presenter's
     * selection; converting to a set drops duplicates.
     */
    fun refreshLineUp(bids: MutableList<Long>) {
        EventBusHelper.post(VoiceRoomLineUpdateEvent().apply {
            lineUpType = 2
        })
        presenterRef?.get()?.addSelectedIds(bids.toSet())
    }

    /**
     * Posts the same lineUpType 2 event as refreshLineUp, but removes the bids from the selection.
     */
    fun refreshWaitingQueue(bids: MutableList<Long>) {
        EventBusHelper.post(VoiceRoomLineUpdateEvent().apply {
            lineUpType = 2
        })
        presenterRef?.get()?.removeSelectedIds(bids.toSet())
    }

    fun onTopicChanged(topicValue: String) {
        // The topic is stored in the room info manager before the owner view is asked to refresh.
        VoiceRoomManager.getRoomInfoManager().setRadioTopic(topicValue)
        ownerViewRef?.get()?.updateRoomTopic()
    }

    fun applySelfSeatState(userBid: String, rank: Int) {
        // 若是申请者本身，立马更新其本地状态
        if (TextUtils.equals(SkeletonDI.appCmp().accountManager.userId, userBid)) {
            GuardLevelManager.INSTANCE.setGuardLevelByRank(rank)
        }
    }

    fun buildNoticeMessage(userBid: String) {
        //若申请者是本人，立即刷新守护身份
        if (TextUtils.equals(SkeletonDI.appCmp().accountManager.userId, userBid)) {
            // The guard level is refreshed against the bid on seat zero, and only for the current
            // user.
            GuardLevelManager.INSTANCE.refreshGuardLevel(VoiceRoomManager.getRoomInfoManager().getSeatZeroBid())
        }
    }
}
