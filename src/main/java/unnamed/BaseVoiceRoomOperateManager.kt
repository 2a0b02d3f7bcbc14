/*
 * Handles the actions a user can take in a voice room. Choices from the operate dialog become
 * numbered operation codes for operationExecute, and seat up, down, queue and cancel requests run
 * as roomApi Flowables. The seat request chains write "seat" and "UI" flags into booleanCache, and
 * updateSeatUi reads those flags before refreshing the view on the main thread. Starting the
 * speaker first deals with looping background music and the record-audio permission, then asks the
 * voice plugin to speak. Most subscriptions go to addCancelable so the base manager can release
 * them, and the view, context and info manager are reached only through weak references that may
 * be empty.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.view.activity.SingerHotSongActivity
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog
import com.valnetec.base.utils.IReferable
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import android.Manifest
import android.os.Looper
import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulListEntity
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import io.reactivex.Flowable

/**
 * Abstract layer over BaseVoiceRoomManager that adds a closing flag and a speaker flag to the
 * shared room state the base class holds.
 */
abstract class BaseVoiceRoomOperateManager : BaseVoiceRoomManager(), IBaseVoiceRoomOperateManager, IReferable {

    // The room page's context, as initialize stored it (BaseVoiceRoomManager.activityRef).
    protected val mContext: WeakReference<Context>? get() = activityRef


    /**
     * Returned by isSpeakerStarted; set to true by markSpeakerStarted and cancelAndClear, and set
     * to false only by resetSpeakerState.
     */
    private var micEnabled = false

    /**
     * Written only by setClosing and read back as isBusy, so it stays true until a caller sets it
     * to false again.
     */
    private var closing = false

    override fun setClosing(closing: Boolean) {
        this.closing = closing
    }

    override val isBusy: Boolean
        get() = closing

    /**
     * Shows the operate dialog while the host activity can still commit fragments and
     * forwards the chosen operation to [clickOperate].
     */
    override fun showOperateDialog(builder: VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder, clickType: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        // Requires the stored context to be a FragmentActivity, because both the state check and
        // the show call cast it to one.
        if (mContext?.get() != null) {
            // Committing a fragment after state is saved raises IllegalStateException, so in that
            // case the dialog is not shown at all.
            if (!(mContext?.get() as FragmentActivity).supportFragmentManager.isStateSaved)
                builder.showDialog((mContext?.get() as FragmentActivity).supportFragmentManager) { operate -> clickOperate(operate, clickType, voiceRoomOperateEntity, callback) }
        }
    }

    /**
     * Maps each dialog click type to an operation code, e.g. click 3 runs code 8 and click 4 runs
     * code 3. Click types 12, 16, 17 and any unknown value reach the empty else and do nothing.
     */
    override fun clickOperate(clickType: Int, subType: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        when (clickType) {
            1 -> operationExecute(1, voiceRoomOperateEntity, null, null, callback)
            2 -> operationExecute(2, voiceRoomOperateEntity, null, null, callback)
            3 -> operationExecute(8, voiceRoomOperateEntity, null, null, callback)
            4 -> operationExecute(3, voiceRoomOperateEntity, null, null, callback)
            5 -> {
                // Before the host leaves, both the self entity and the entity looked up by its bid
                // get the room mode as roleType; when there is no self entity, the lookup uses an
                // empty bid.
                infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.roleType = VoiceRoomManager.getRoomInfoManager().getRoomMode()
                infoManagerRef?.get()?.getOperateEntity(infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.bid
                        ?: "")?.roomMemberEntity?.roleType = VoiceRoomManager.getRoomInfoManager().getRoomMode()
                // The seat is resolved inside leaveSeatByUid. The confirm dialog below appears
                // right away, without waiting for that request, and its confirm button refreshes
                // the member list.
                leaveSeatByUid(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, callback)
                showDialog("记得与房间内其他主持人联系接班哦~不然房间将因无主持人管理而减少曝光", "取消", "查看主持人档期",
                        View.OnClickListener { viewRef?.get()?.refreshMembers() })
            }
            6 -> operationExecute(9, voiceRoomOperateEntity, null, null, callback)
            7 -> operationExecute(10, voiceRoomOperateEntity, null, null, callback)

            8 -> operationExecute(6, voiceRoomOperateEntity, null, null, callback)
            // Sub-types 0x27, 0x24 and 0x5 select code 9, and every other sub-type selects 10. For
            // example, subType 0x24 gives 9 and subType 0x6 gives 10.
            9 -> operationExecute(if (subType == 0x27 || subType == 0x24 || subType == 0x5) 9 else 10, voiceRoomOperateEntity, null, null, callback)
            10 -> operationExecute(11, voiceRoomOperateEntity, null, null, callback)
            11 -> {
                // The seat position is zero-based here, but the API receives it one-based, so
                // seatPos 2 is sent as 3. Response code 0 shows the success toast; any other code
                // shows the server's msg.
                val disposable = roomApi().clearRoomSeatScore(infoManagerRef?.get()?.getRoomId() ?: "", voiceRoomOperateEntity.roomMemberEntity.seatPos + 1).subscribeBy(
                        onError = { throwable -> viewRef?.get()?.showToast(throwable.message ?: "") },
                        onNext = { response ->
                            if (response.code == 0) {
                                viewRef?.get()?.showToast("座位清理成功")
                            } else {
                                viewRef?.get()?.showToast(response.msg)
                            }
                        }
                )

                addCancelable(DisposableWrapper(disposable))
            }
            13 -> operationExecute(19, voiceRoomOperateEntity, null, null, callback)
            14 -> operationExecute(20, voiceRoomOperateEntity, null, null, callback)
            15 -> operationExecute(21, voiceRoomOperateEntity, null, null, callback)

            // subType 0x5 gives code 29; any other sub-type gives 28.
            18 -> operationExecute(if (subType == 0x5) 29 else 28, voiceRoomOperateEntity, null, null,
                    callback)
            19 -> operationExecute(31, voiceRoomOperateEntity, null, null, callback)
            20 -> operationExecute(32, voiceRoomOperateEntity, null, null, callback)
            21 -> operationExecute(33, voiceRoomOperateEntity, null, null, callback)
            else -> {
            }
        }
    }


    /**
     * Returns at once when dialog is null. The completion lambda enters the room first, then shows
     * the user info 100 ms later on the main thread.
     */
    override fun showVoiceRoomHunterDialog(voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        (dialog ?: return).showHunterInfoDialog(voiceRoomOperateEntity.roomMemberEntity.bid, object : StringPairCallback {
            override fun onResult(bid: String, nickName: String) {
                viewRef?.get()?.showAlert(bid, nickName)
            }
        }) { userInfo ->
            viewRef?.get()?.enterRoom()
            // Show the user info shortly after entering
            ThreadUtils.runOnMainDelayed({
                viewRef?.get()?.showUserInfoView(userInfo)
            }, 100L)
        }
    }

    /**
     * switchSeat(1) runs before the card is shown. A null entity passes a null member to
     * showMemberCard.
     */
    override fun showOperateMember(entity: VoiceRoomOperateEntity?) {
        viewRef?.get()?.switchSeat(1)
        viewRef?.get()?.showMemberCard(entity?.roomMemberEntity)
    }

    /**
     * Dispatches on the user-info view's action type. Operate runs code 7, profile operate runs
     * code 5 after copying the nickname and portrait into the entity, and simple operate runs code
     * 3. Order opens order creation for bid, song order starts SingerHotSongActivity for result
     * with request code 10012, and the at type shows the mention alert. Unmatched types do
     * nothing.
     */
    open fun handleUserAction(bid: String, nickName: String, portrait: String, firstCategoryId: String, actionType: Int, userEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        if (actionType == VoiceRoomUserInfoView.typeOperate()) {
            operationExecute(7, userEntity, null, null, callback)
        } else if (actionType == VoiceRoomUserInfoView.typeProfileOperate()) {
            userEntity.roomMemberEntity.nickname = nickName
            // A new PortraitsEntity replaces any existing portraits, so normal_220 is the only
            // portrait field set afterwards.
            userEntity.roomMemberEntity.portraits = PortraitsEntity()
            userEntity.roomMemberEntity.portraits?.normal_220 = portrait
            operationExecute(5, userEntity, null, null, callback)
        } else if (actionType == VoiceRoomUserInfoView.typeSimpleOperate()) {
            operationExecute(3, userEntity, null, null, callback)
        } else if (actionType == VoiceRoomUserInfoView.typeSimpleOperate()) {
            operationExecute(3, userEntity, null, null, callback = callback)
        } else if (actionType == VoiceRoomUserInfoView.typeOrder()) {
            val orderModule = SkeletonDI.get().orderModule
            orderModule.openCreateOrder(mContext?.get(), bid)
        } else if (actionType == VoiceRoomUserInfoView.orderSongType()) {
            val activity = mContext?.get() as Activity
            activity.startActivityForResult(SingerHotSongActivity.createIntent(activity, infoManagerRef?.get()?.getRoomId()
                    ?: "", bid), 10012)
        } else if (actionType == VoiceRoomUserInfoView.atType()) {
            viewRef?.get()?.showAlert(bid, nickName)
        }
    }


    /**
     * 错误处理
     */
    override fun handleError(error: Throwable, callback: (Int, String) -> Unit) {
        // The busy error code opens the room detail, passing the error message, and does not call
        // back. Any other error shows a toast and passes its code and message to the callback.
        if (ResponseParser.getErrorCode(error) == busyErrorCode) {
            SkeletonDI.appCmp().getRoomService().openRoomDetail(SkeletonDI.appCmp().applicationContext(), error.message ?: "")
        } else {
            SkeletonDI.appCmp().toast().showToast(error.message)
            callback(ResponseParser.getErrorCode(error), error.message ?: "")
        }
    }

    /**
     * 下麦操作
     */
    override fun leaveSeat(roomId: String, bid: String, pos: Int, operateCallback: (Int, String) -> Unit) {
        // Both flags are raised when the request is subscribed, and only "UI" is lowered on either
        // outcome. Success reports code 0 to the callback.
        var observable = requestDownSeat(roomId, bid, pos)
        observable = observable.doOnSubscribe {
            booleanCache().put("seat", true)
            booleanCache().put("UI", true)
        }
        observable.subscribeBy(
            onNext = { response ->
                booleanCache().put("UI", false)
                operateCallback(0, "操作成功")
            },
            onError = { throwable ->
                booleanCache().put("UI", false)
                handleError(throwable, operateCallback)
            })
    }

    override fun leaveSeatByUid(roomId: String, bid: String, operateCallback: (Int, String) -> Unit) {
        // The position comes from SeatPlugin's seat state for the user's own uid, with uid 0 used
        // when the self entity is missing. requestDownSeat then sends position 0 and 1 to the
        // presenter and boss endpoints.
        val pos = CoreProxy.getService(SeatPlugin::class.java).getSeatState(infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.uid
                ?: 0)
        var observable = requestDownSeat(roomId, bid, pos)
        observable = observable.doOnSubscribe {
            booleanCache().put("seat", true)
            booleanCache().put("UI", true)
        }
        val disposable = observable.subscribeBy(
            onNext = { response ->
                booleanCache().put("UI", false)
                operateCallback(10086, "下麦成功")
                stopSpeaker()
            },
            onError = { throwable ->
                booleanCache().put("UI", false)
                handleError(throwable, operateCallback)
                if (ResponseParser.getErrorCode(throwable) == -10010) {
                    Logger2.error(logTag, "主持人座位下麦异常 seatInfos = " + infoManagerRef?.get()?.getSeatOperateList())
                    CoreProxy.getService(RoomPlugin::class.java).clearRoomCache()
                }
            })
        addCancelable(DisposableWrapper(disposable))
    }

    override fun startSpeaker() {
        Logger2.info(logTag, "startSpeaker() 开启麦克风")
        // While background music is looping, the user has to confirm first. Confirming stops the
        // music, clears the loop flag and then runs the permission check.
        if (MusicManager.getInstance().isLooping) {
            showDialog("正在试听背景音乐，需要先关闭背景音乐", "取消", "确定", View.OnClickListener {
                MusicManager.getInstance().stop()
                MusicManager.getInstance().isLooping = false
                checkRecordPermission()
            })
        } else {
            checkRecordPermission()
        }
    }

    private fun checkRecordPermission() {
        // Returns early when the activity reference is empty. With the permission already granted,
        // speaking starts at once; otherwise it starts when the permission request emits.
        activityRef?.get() ?: return
        if (DeviceUtil.hasPermission(activityRef?.get(), Manifest.permission.RECORD_AUDIO)) {
            CoreProxy.getService(IVoicePlugin::class.java).startSpeak()
            viewRef?.get()?.clearSelection()
        } else {
            SkeletonDI.appCmp().permissionBuilder
                    .setSettingsMessage("无法获取麦克风数据, 请在手机应用权限管理中打开游戏App的麦克风权限")
                    .requestPermissions(viewRef?.get()?.getActivity6(), Manifest.permission.RECORD_AUDIO)
                    .subscribe {
                        CoreProxy.getService(IVoicePlugin::class.java).startSpeak()
                        viewRef?.get()?.clearSelection()
                    }
        }
    }

    override fun stopSpeaker() {
        Logger2.info(logTag, "stopSpeaker() 关闭麦克风")
        // Only non-hosts pause music that is playing and not looping. Stopping the voice plugin
        // and clearing the selection happen for every user.
        if (!VoiceRoomManager.getRoomInfoManager().isHost()) {
            if (MusicManager.getInstance().isPlaying && !MusicManager.getInstance().isLooping) {
                MusicManager.getInstance().pause()
            }
        }
        CoreProxy.getService(IVoicePlugin::class.java).stopSpeak()
        viewRef?.get()?.clearSelection()
    }

    override fun checkScheduleThenUp(roomId: String, bid: String, callback: (Int, String) -> Unit) {
        // When the room is not on schedule (isOnSchedule other than 1), the host schedule list is
        // fetched; otherwise a freshly built HostSechedulListEntity is passed on. A null data
        // field leads to takeSeat, while non-null data hands the callback to the view instead.
        val disposable = roomApi().voiceRoomIsInSchedule(roomId)
                .flatMap { t ->
                    if (t.isOnSchedule() != 1) {
                        roomApi().getHostScheduleList(roomId)
                    } else {
                        Flowable.just(HostSechedulListEntity())
                    }
                }.subscribeBy(
                        onNext = { t ->
                            if (t.data == null) {
                                takeSeat(roomId, bid, callback)
                            } else {
                                viewRef?.get()?.setOnResultListener(callback)
                            }
                        },
                        onError = {
                            viewRef?.get()?.showToast(it.message ?: "")
                        }
                )
        addCancelable(DisposableWrapper(disposable))
    }

    override fun takeSeat(roomId: String, bid: String, callback: (Int, String) -> Unit) {
        // Seat 0 routes to the presenter apply endpoint with position 1, so this is the host seat
        // request.
        val disposable = requestUpSeat(roomId, bid, 0)
                .subscribeBy(
                        onNext = {
                            callback(0, "上麦位申请成功")
                        }, onError = { throwable ->
                    handleError(throwable, callback)
                }
                )
        addCancelable(DisposableWrapper(disposable))
    }

    override fun requestSeat(roomId: String, bid: String, defaultSeatPos: Int, type: Int): Flowable<String> {
        // type, not defaultSeatPos, is passed as the seat position, so type 0 and 1 select the
        // presenter and boss endpoints.
        return requestSeatByPos(roomId, bid, type)
                .doOnSubscribe {
                    booleanCache().put("seat", true)
                    booleanCache().put("UI", true)
                }
                .doOnError {
                    booleanCache().put("UI", false)
                }
                .doOnNext {
                    booleanCache().put("UI", false)
                }
    }

    private fun requestUpSeat(roomId: String, bid: String, seatPos: Int): Flowable<String> {
        // Uses the same flag handling as requestSeat: both flags are raised on subscribe, and "UI"
        // is lowered on the first emission or on error.
        return requestSeatByPos(roomId, bid, seatPos)
                .doOnSubscribe {
                    booleanCache().put("seat", true)
                    booleanCache().put("UI", true)
                }
                .doOnError {
                    booleanCache().put("UI", false)
                }
                .doOnNext {
                    booleanCache().put("UI", false)
                }
    }

    /**
     * 按位置上麦
     */
    private fun requestSeatByPos(roomId: String, bid: String, seatPos: Int): Flowable<String> {
        Logger2.info(logTag, "用户上麦位 roomId = " + roomId + "  bid " + bid + "  seatPos = " + seatPos)
        // Position 0 goes to presenter apply, 1 to boss up, and any other position to the up-mic
        // endpoint with flag 1. Every call sends seatPos + 1, so seatPos 3 is sent as 4.
        return when (seatPos) {
            0 -> roomApi().voiceRoomPresenterApply(roomId, bid, seatPos + 1)
            1 -> roomApi().voiceRoomBossUp(roomId, bid, seatPos + 1)
            else -> roomApi().voiceRoomUpMic(roomId, bid, seatPos + 1, 1)
        }
    }

    /**
     * 按位置下麦
     */
    override fun requestDownSeat(roomId: String, bid: String, seatPos: Int): Flowable<String> {
        Logger2.info(logTag, "用户下麦位 roomId = " + roomId + "  bid " + bid + "  seatPos = " + seatPos)
        // Mirrors requestSeatByPos: 0 goes to presenter remove, 1 to boss down, and any other
        // position to the up-mic endpoint with flag 0.
        return when (seatPos) {
            0 -> roomApi().voiceRoomPresenterRemove(roomId, bid, seatPos + 1)
            1 -> roomApi().voiceRoomBossDown(roomId, bid, seatPos + 1)
            else -> roomApi().voiceRoomUpMic(roomId, bid, seatPos + 1, 0)
        }
    }

    /**
     * 显示对话框
     */
    override fun showDialog(content: String, cancel: String, confirm: String, listener: View.OnClickListener?) {
        dialog?.showActionDialogWithTitle(content, cancel, confirm, listener)
    }

    override fun takeSeatByIndex(roomId: String, seatIndex: Int, callback: (Int, String) -> Unit) {
        takeSeatWithGuard(roomId, seatIndex, "", callback)
    }

    override fun takeSeatWithGuard(roomId: String, seatIndex: Int, guardLevel: String, callback: (Int, String) -> Unit) {
        // A successful queue request for seatIndex 0 also marks the user's own entity as
        // scheduled. For the busy code, the callback runs before the room detail opens, while
        // handleError skips the callback for that code.
        val disposable = roomApi().voiceRoomLineUp(roomId, seatIndex, guardLevel)
                .subscribeBy(
                        onNext = { response ->
                            if (seatIndex == 0) {
                                VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.isScheduled = 1
                            }
                            callback(0, "上麦位排队成功")
                        },
                        onError = { throwable ->
                            if (ResponseParser.getErrorCode(throwable) == busyErrorCode) {
                                callback(ResponseParser.getErrorCode(throwable), throwable.message ?: "")
                                SkeletonDI.appCmp().getRoomService().openRoomDetail(SkeletonDI.appCmp().applicationContext(), throwable.message
                                        ?: "")
                            } else {
                                handleError(throwable, callback)
                            }
                        }
                )
        addCancelable(DisposableWrapper(disposable))
    }

    override fun takeSeatAtPos(roomId: String, bid: String, seatIndex: Int, type: Int, callback: (Int, String) -> Unit) {
        // Calls the cancel-line-up endpoint with the given seat and type; success reports code 0.
        val disposable = roomApi().voiceRoomCancelLineUp(roomId, bid, seatIndex, type)
                .subscribeBy(
                        onNext = { response ->
                            callback(0, "取消排麦成功")
                        },
                        onError = { throwable ->
                            handleError(throwable, callback)
                        }
                )
        addCancelable(DisposableWrapper(disposable))
    }

    /**
     * 发送消息
     */
    override fun addMessage(pos: Int, msg: VoiceRoomCustomMessageWrap) {
        VoiceRoomNotifier.getInstance().sendNotify(pos, msg)
    }

    override fun removeMessage(pos: Int, msg: VoiceRoomCustomMessageWrap) {
        // Forwards through sendNotifyToPresenter, whatever pos is given.
        VoiceRoomNotifier.getInstance().sendNotifyToPresenter(pos, msg)
    }

    /**
     * 发送消息
     */
    override fun addMessageToSeat(seat: Int, pos: Int, msg: VoiceRoomCustomMessageWrap) {
        VoiceRoomNotifier.getInstance().sendNotifyWithType(seat, pos, msg)
    }

    /**
     * 发送移除消息
     */
    override fun removeMessageFromSeat(seat: Int, pos: Int, msg: VoiceRoomCustomMessageWrap) {
        // Forwards to the notifier's sendNotifyWithoutSend with the seat, position and message
        // unchanged.
        VoiceRoomNotifier.getInstance().sendNotifyWithoutSend(seat, pos, msg)
    }

    override fun isSpeakerStarted(): Boolean = micEnabled

    override fun markSpeakerStarted() {
        micEnabled = true
    }

    override fun resetSpeakerState() {
        // This leaves isSpeakerStarted returning false, while cancelAndClear leaves it returning true.
        micEnabled = false
        viewRef?.get()?.clearSelection()
    }

    override fun cancelAndClear() {
        // Base cleanup runs first, and then the speaker flag is set to true.
        super.cancelAndClear()
        markSpeakerStarted()
    }

    /**
     * 座位变化UI更新
     */
    override fun updateSeatUi() {
        // Refreshes only when both keys exist and both hold false. In this class "seat" is only
        // ever written as true, while "UI" becomes false once a seat request emits or fails.
        if (booleanCache()["seat"] != null && booleanCache()["UI"] != null && booleanCache()["seat"] == false && booleanCache()["UI"] == false) {
            // On the main looper the refresh runs directly; from any other thread it is posted to
            // the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                viewRef?.get()?.refreshOperate()
            } else {
                ThreadUtils.runOnMain(object : Runnable {
                    override fun run() {
                        viewRef?.get()?.refreshOperate()
                    }

                })
            }
        }
    }

    override fun clearContext() {
        // mContext reads activityRef, so it becomes null too. After that, showOperateDialog and
        // checkRecordPermission return without doing anything.
        activityRef = null
    }

    override fun notifyStop() {
        // Reports a seat change to the listener, if it is still referenced.
        listenerRef?.get()?.onSeatsChanged()
    }
}
