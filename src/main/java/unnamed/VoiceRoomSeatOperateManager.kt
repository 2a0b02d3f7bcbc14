/*
 * Turns taps on voice-room seats into operate dialogs or toasts, and runs the seat actions picked
 * from those dialogs. The first clickOperate builds a VoiceRoomClickOperateDialog from the operate
 * id. The titles depend on whether infoManagerRef reports the user as privileged and on the
 * target's mic, mute and blacklist state. The second clickOperate takes the chosen sub-action and
 * sends it to operationExecute. operationExecute checks the SeatPlugin seat slots and then calls
 * the room API through RxUtils.subscribe, and every such subscription here is registered with
 * addCancelable. Views and room data are reached through the weak references viewRef,
 * infoManagerRef and giftViewRef.
 */
package unnamed

import android.content.Context
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import java.lang.ref.WeakReference

// 麦位管理
class VoiceRoomSeatOperateManager : BaseVoiceRoomOperateManager() {

    /**
     * This reference is set only when the attached view is a GiftListView2. Otherwise
     * setViewVisible and the panel calls in showVoiceRoomHunterDialog do nothing.
     */
    private var giftViewRef: WeakReference<GiftListView2>? = null

    /**
     * super.initialize runs before giftViewRef is assigned. giftViewRef is only ever set here and
     * never cleared, so a later call with a view that is not a GiftListView2 keeps any earlier
     * reference.
     */
    override fun initialize(
        context: Context,
        view: VoiceRoomView,
        presenter: RoomSeatView,
        voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity,
        voiceRoomInfoManager: VoiceRoomInfoManager
    ) {
        super.initialize(context, view, presenter, voiceRoomBaseInfoEntity, voiceRoomInfoManager)
        if (view is GiftListView2) { giftViewRef = WeakReference(view) }
    }

    /**
     * Fetches the ordered-song list for the room of the user's own operate entity, falling back to
     * an empty string when there is none. The singer set is rebuilt from the response. Errors go
     * to an empty handler, so a failed fetch leaves the singer set and the view as they were.
     */
    override fun loadOrderedSongs(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {
        val disposable = RxUtils.subscribe(
            roomApi().getOrderedSongs(infoManagerRef?.get()?.getSelfOperateEntity()?.roomId ?: ""),
            { }
        ) {
            // The singer set is cleared before the loop so that it is rebuilt from this response
            // alone.
            infoManagerRef?.get()?.clearSingerUsers()

            for (entity in it) {
                // Entries where isSeatedBoss() returns 1 are skipped. For a response A(0), B(1),
                // C(0), only A and C are added as singer users.
                if (entity.isSeatedBoss() == 1) {
                    continue
                }
                // Only the user field is copied into a new BaseHunterInfoEntity before it is put
                // into the info manager.
                val userEntity = BaseHunterInfoEntity()
                userEntity.user = entity.user
                infoManagerRef?.get()?.putSingerUser(userEntity)
            }

            // The view is refreshed once, after the whole response has been processed, not once
            // per entry.
            viewRef?.get()?.refreshOperate()
        }
        // The subscription is registered before super.loadOrderedSongs runs, and the base call
        // runs whatever the network result turns out to be.
        this.addCancelable(DisposableWrapper(disposable))
        super.loadOrderedSongs(voiceRoomBaseInfoEntity)
    }

    /**
     * Handles the first tap on a seat. It picks dialog titles or a toast for operate ids 10, 11,
     * 12, 16, 17 and 18.
     */
    override fun clickOperate(
        operateId: Int,
        voiceRoomOperateEntity: VoiceRoomOperateEntity,
        callback: (Int, String) -> Unit
    ) {
        // super.clickOperate runs first for every operate id, including those that have no branch
        // below.
        super.clickOperate(operateId, voiceRoomOperateEntity, callback)


        // Any id without a branch here gets no handling beyond the super call.
        when (operateId) {
            10 -> {
                // A privileged user gets a dialog offering the singer-up action and seat locking.
                // Everyone else gets only toast feedback.
                if (infoManagerRef?.get()?.isPrivileged() == true) {
                    val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                    builder.setSingerUpTitle("抱猎人上C位").setLockSeatTitle("锁定座位")
                    showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                } else {

                    // A VIP who is already on a seat or already in the mic line-up gets no
                    // feedback at all. Any other VIP is told to apply for the mic, and a non-VIP
                    // is told they cannot take the seat.
                    if (SkeletonDI.appCmp().accountManager.isVip) {// 如果是猎人
                        if (infoManagerRef?.get()?.isBidOnSeat(infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.bid ?: "") == true) {
                            // 如果用户已经在麦位了
                        } else if (infoManagerRef?.get()?.isInMicLineUp(infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.bid ?: "") == true) {
                            // 如果用户已经在麦序上
                        } else {
                            // 否则提示申请上麦
                            viewRef?.get()?.showToast("如需上C位，请申请上麦并与主持人沟通")
                        }

                    } else {
                        viewRef?.get()?.showToast("非猎人不能上C位")
                    }

                }

            }

            // Same pattern as id 10, but the lock title becomes unlock, and non-privileged users
            // are only told that the seat is locked.
            11 -> { // 已锁定座位
                when {
                    infoManagerRef?.get()?.isPrivileged() == true -> {
                        val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                        builder.setSingerUpTitle("抱猎人上C位").setLockSeatTitle("解锁座位")
                        showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                    }
                    else -> {
                        viewRef?.get()?.showToast("位置已锁定")
                    }
                }
            }
            12 -> {
                when {
                    infoManagerRef?.get()?.isPrivileged() == true -> {
                        val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()

                        // Tapping one's own seat derives the mic title from the voice plugin. A
                        // talkMode of 1 gives "关麦", and any other value gives "开麦".
                        if (voiceRoomOperateEntity.roomMemberEntity.bid == SkeletonDI.appCmp()
                                .accountManager.accountBid
                        ) {
                            val voicePlugin = CoreProxy.getService(
                                IVoicePlugin::class.java
                            )
                            val changeTitle = if (voicePlugin.talkMode != 1) {
                                "开麦"
                            } else {
                                "关麦"
                            }
                            builder.setChangeMicTitle(changeTitle)
                            builder.setForceMicDownTitle("下麦").setEnterSpaceTitle("查看空间")
                            showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                        } else {
                            // For another member, the mic title comes from the entity's isSilenced
                            // flag instead of the voice plugin.
                            val changeTitle = if (voiceRoomOperateEntity.isSilenced) {
                                "开麦"
                            } else {
                                "闭麦"
                            }

                            builder.setChangeMicTitle(changeTitle)

                            // The title is "解除禁言" when either the entity flag or the info
                            // manager's record marks the member as muted from chat. "禁言" is used
                            // only when both say no.
                            val noSendMessageTitle = if (!voiceRoomOperateEntity.roomMemberEntity.isNoSendMessage) {
                                if (infoManagerRef?.get()?.isNoSendMessage(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                                    "解除禁言"
                                } else {
                                    "禁言"
                                }
                            } else {
                                "解除禁言"
                            }

                            builder.setNoSendMessageTitle(noSendMessageTitle)
                            builder.setForceMicDownTitle("抱下麦")

                            // The singer-down title is added only when hasFreeGuestSeat reports
                            // true. The singer-up title is always added.
                            if (infoManagerRef?.get()?.hasFreeGuestSeat() == true) {
                                builder.setSingerDownTitle("抱猎人下C位")
                            }
                            builder.setSingerUpTitle("抱猎人上C位")
                            // Uses the same two-source rule for the blacklist title: either the
                            // entity flag or the info manager's record gives "移出黑名单".
                            val changeBlackTitle = if (!voiceRoomOperateEntity.roomMemberEntity.isBlack) {
                                if (infoManagerRef?.get()?.isBlack(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                                    "移出黑名单"
                                } else {
                                    "加黑名单"
                                }
                            } else {
                                "移出黑名单"
                            }
                            builder.setChangeBlackTitle(changeBlackTitle)
                                .setReportTitle("举报")
                                .setEnterSpaceTitle("查看空间")
                            showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                        }
                    }
                    else -> {
                        // Non-privileged users always get the member view, whoever sits on the
                        // seat.
                        showOperateMember(voiceRoomOperateEntity)
                    }
                }
            }
            // Privileged users get boss-seat, lock and clear-seat options. Everyone else gets a
            // one-option dialog with a queue title.
            16 -> { // 抱老板上麦
                when {
                    infoManagerRef?.get()?.isPrivileged() == true -> {
                        val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                        // setClearSeatInfoTitle takes no argument here, unlike the other title
                        // setters.
                        builder.setSingerBossUpTitle("抱老板上麦")
                            .setLockSeatTitle("锁定座位")
                            .setClearSeatInfoTitle()
                        showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                    }
                    else -> {
                        val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                        builder.setSingerBossUpTitle("选择排队上麦")
                        showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                    }
                }
            }
            // Locked boss seat: privileged users get the unlock variant of the id 16 dialog, and
            // others get a locked toast.
            17 -> { // 已锁定座位
                when {
                    infoManagerRef?.get()?.isPrivileged() == true -> {
                        val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()
                        builder.setSingerBossUpTitle("抱老板上麦")
                            .setLockSeatTitle("解锁座位")
                            .setClearSeatInfoTitle()
                        showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                    }
                    else -> {
                        viewRef?.get()?.showToast("位置已锁定")
                    }
                }
            }
            18 -> {
                when {
                    infoManagerRef?.get()?.isPrivileged() == true -> {
                        val builder = VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder()

                        // Uses the same mute, chat-mute and blacklist title rules as id 12 for
                        // another member, but offers no singer-up or singer-down options.
                        val changeTitle = if (voiceRoomOperateEntity.isSilenced) {
                            "开麦"
                        } else {
                            "闭麦"
                        }
                        builder.setChangeMicTitle(changeTitle)

                        val noSendMessageTitle = if (!voiceRoomOperateEntity.roomMemberEntity.isNoSendMessage) {
                            if (infoManagerRef?.get()?.isNoSendMessage(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                                "解除禁言"
                            } else {
                                "禁言"
                            }
                        } else {
                            "解除禁言"
                        }
                        builder.setNoSendMessageTitle(noSendMessageTitle)

                        val changeBlackTitle = if (!voiceRoomOperateEntity.roomMemberEntity.isBlack) {
                            if (infoManagerRef?.get()?.isBlack(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                                "移出黑名单"
                            } else {
                                "加黑名单"
                            }
                        } else {
                            "移出黑名单"
                        }
                        builder.setChangeBlackTitle(changeBlackTitle)
                        builder.setForceMicDownTitle("抱下麦")

                        builder.setReportTitle("举报")
                            .setEnterSpaceTitle("查看空间")
                        showOperateDialog(builder, operateId, voiceRoomOperateEntity, callback)
                    }
                    else -> {
                        // When avatarBoxIdFormat is null, the hunter dialog is shown directly.
                        // Otherwise the seat check decides between the member view and the hunter
                        // dialog.
                        val avatarBoxId = voiceRoomOperateEntity.roomMemberEntity.avatarBoxIdFormat
                        if (avatarBoxId != null) {
                            // If the info manager reference is gone, this defaults to true, which
                            // leads to showOperateMember.
                            val isInMicUp = infoManagerRef?.get()?.isBidOnSeat(voiceRoomOperateEntity.roomMemberEntity.bid) ?: true
                            if (isInMicUp) {
                                showOperateMember(voiceRoomOperateEntity)
                            } else {
                                showVoiceRoomHunterDialog(voiceRoomOperateEntity, callback)
                            }
                        } else {
                            showVoiceRoomHunterDialog(voiceRoomOperateEntity, callback)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the option picked inside an operate dialog and maps it to an operationExecute id or
     * a report call.
     */
    override fun clickOperate(
        operateId: Int,
        subOperateId: Int,
        voiceRoomOperateEntity: VoiceRoomOperateEntity,
        callback: (Int, String) -> Unit
    ) {
        when (operateId) {
            12 -> {
                // Sub id 8 calls reportMember. Its result is only shown as a toast, and the
                // callback passed in here is not called.
                if (subOperateId == 8) {
                    reportMember(
                        voiceRoomOperateEntity.roomId,
                        voiceRoomOperateEntity.roomMemberEntity.bid,
                    ) { code, msg ->
                        SkeletonDI.appCmp().getToast().show(msg)
                    }
                } else {
                    // Every other sub id of operate 12 becomes operation 18, which closes the room
                    // through the view.
                    operationExecute(
                        18,
                        voiceRoomOperateEntity,
                        null,
                        null,
                        callback
                    )
                }
            }
            // Ids 16 and 17 ignore subOperateId and map to operations 26 and 27.
            16 -> {
                operationExecute(
                    26,
                    voiceRoomOperateEntity, null, null, callback
                )
            }
            17 -> {
                operationExecute(
                    27,
                    voiceRoomOperateEntity, null, null, callback
                )
            }
            else -> {
                // Other operate ids, including 10, 11 and 18, are handed to the base class
                // unchanged.
                super.clickOperate(operateId, subOperateId, voiceRoomOperateEntity, callback)
            }
        }

    }

    /**
     * Runs a seat action. Each branch checks privilege and seat state, shows a toast and returns
     * when a check fails, or starts the matching API call.
     */
    override fun operationExecute(
        operateId: Int,
        voiceRoomOperateEntity: VoiceRoomOperateEntity,
        paramsMap: Map<String, Any>?,
        extraData: Any?,
        callback: (Int, String) -> Unit
    ) {
        when (operateId) {
            18 -> {
                // Only asks the view to close the room. No API call is made and the callback is
                // not invoked.
                viewRef?.get()?.closeRoom()
                return
            }
            23 -> { // 抱上麦
                // Runs only for a privileged user acting on a target the info manager lists as a
                // singer. Otherwise nothing happens and the callback is not invoked.
                if (infoManagerRef?.get()?.isPrivileged() == true && infoManagerRef?.get()?.isSinger(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    // seatPos is set to 1 before the checks below, so it stays 1 even when a check
                    // returns early.
                    voiceRoomOperateEntity.roomMemberEntity.seatPos = 1
                    val seatPlugin = CoreProxy.getService(SeatPlugin::class.java)
                    // Checks run in a fixed order on seat slot 1: locked first, then occupied,
                    // then the target already sitting on another seat. The first match shows its
                    // toast and stops.
                    val seatInfo = seatPlugin.seats[1]
                    // Here seatStatus 2 means locked and any uid > 0 means occupied.
                    if (seatInfo.seatStatus == 2) {
                        viewRef?.get()?.showToast("麦位被锁，请解除锁定")
                        return
                    } else if (seatInfo.uid > 0) {
                        viewRef?.get()?.showToast("没有空余的麦位了")
                        return
                    } else if (infoManagerRef?.get()?.isSeatOccupied(voiceRoomOperateEntity.roomMemberEntity.uid) == true) {
                        viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                        return
                    }

                    // requestSeat targets seat 1, and any error is passed to handleError together
                    // with the caller's callback.
                    val disposable = RxUtils.subscribe(requestSeat(
                        voiceRoomOperateEntity.roomId,
                        voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.uid, 1
                    ),
                        { handleError(it, callback) }
                    ) {
                        // The report goes out only after requestSeat succeeds. Code 6 is used for
                        // seat 1, and code 7 for seat 2 and the seats from 3 up.
                        SkeletonDI.appCmp().getRoomService().saveRoomSetting(
                            "0",
                            voiceRoomOperateEntity.roomMemberEntity.bid, 6
                        )
                        // The success callback fires only after the room setting has been saved
                        // with code 6.
                        callback(0, "抱上麦成功")
                    }
                    this.addCancelable(DisposableWrapper(disposable))
                }
            }
            24 -> { // 抱上麦
                // Mirrors operation 23 for seat slot 2, but the target must be in the mic line-up
                // rather than a singer, and the saved code is 7.
                if (infoManagerRef?.get()?.isPrivileged() == true && infoManagerRef?.get()?.isInMicLineUp(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    voiceRoomOperateEntity.roomMemberEntity.seatPos = 2
                    val seatPlugin = CoreProxy.getService(SeatPlugin::class.java)
                    val seatInfo = seatPlugin.seats[2]
                    if (seatInfo.seatStatus == 2) {
                        viewRef?.get()?.showToast("麦位被锁，请解除锁定")
                        return
                    } else if (seatInfo.uid > 0) {
                        viewRef?.get()?.showToast("没有空余的麦位了")
                        return
                    } else if (infoManagerRef?.get()?.isSeatOccupied(voiceRoomOperateEntity.roomMemberEntity.uid) == true) {
                        viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                        return
                    }

                    val disposable = RxUtils.subscribe(requestSeat(
                        voiceRoomOperateEntity.roomId,
                        voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.uid, 2
                    ),
                        { handleError(it, callback) }
                    ) {
                        SkeletonDI.appCmp().getRoomService().saveRoomSetting(
                            "0",
                            voiceRoomOperateEntity.roomMemberEntity.bid, 7
                        )
                        callback(0, "抱上麦成功")
                    }
                    this.addCancelable(DisposableWrapper(disposable))
                }
            }
            25 -> { // 抱上麦
                // extraData is used as a preferred seat index counted from slot 3. A null or
                // non-Int value becomes -100, which means no preference.
                var seatIndex = (extraData as? Int) ?: -100
                if (infoManagerRef?.get()?.isPrivileged() == true && infoManagerRef?.get()?.isInMicLineUp(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    val seatPlugin = CoreProxy.getService(SeatPlugin::class.java)
                    // The search starts at slot 3, so freeIndex is relative to slot 3. A slot is
                    // free only when its uid is 0 or less and its seatStatus is 1.
                    val seats = seatPlugin.seats
                    // 从下标 3 起查找空闲且未锁定的座位
                    val freeIndex = seats.subList(3, seats.size).indexOfFirst { it.uid <= 0 && it.seatStatus == 1 }
                    // When no free slot is found, the toast is shown and the branch ends without
                    // calling the callback.
                    if (freeIndex == -1) {
                        viewRef?.get()?.showToast("没有空余的麦位了")
                    } else if (infoManagerRef?.get()?.isSeatOccupied(voiceRoomOperateEntity.roomMemberEntity.uid) == true) {
                        viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                        return
                    } else {
                        // Any value of -1 or less is replaced by the first free slot. For example,
                        // with slot 3 taken and slot 4 free, freeIndex is 1, and an extraData of
                        // null leads to a request for seat 4.
                        if (seatIndex <= -1) {
                            seatIndex = freeIndex
                        }
                        val roomId = voiceRoomOperateEntity.roomId
                        val bid = voiceRoomOperateEntity.roomMemberEntity.bid
                        val uid = voiceRoomOperateEntity.roomMemberEntity.uid
                        // The relative index is shifted back by 3 to get the absolute seat number.
                        // An extraData of 2 therefore requests seat 5, without checking that seat
                        // 5 is free.
                        val disposable = RxUtils.subscribe(requestSeat(roomId, bid, uid, seatIndex + 3),
                            { handleError(it, callback) }
                        ) {
                            SkeletonDI.appCmp().getRoomService().saveRoomSetting(
                                "0",
                                voiceRoomOperateEntity.roomMemberEntity.bid, 7
                            )
                            callback(0, "抱上麦成功")
                        }
                        this.addCancelable(DisposableWrapper(disposable))
                    }
                }
            }
            26 -> {
                val seatPlugin = CoreProxy.getService(SeatPlugin::class.java)
                // The seat slot is read from the seatPos already stored on the target's entity.
                val seatInfo = seatPlugin.seats[voiceRoomOperateEntity.roomMemberEntity.seatPos]
                // Branch order: a privileged user on an occupied seat makes the occupant leave. A
                // privileged user on an empty seat updates the seat state. A singer selects seat
                // 2. Anyone else applies to queue.
                if (seatInfo.uid > 0 && infoManagerRef?.get()?.isPrivileged() == true) {
                    leaveSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.seatPos, callback)
                } else if (infoManagerRef?.get()?.isPrivileged() == true) {
                    callback(0, "显示成功")
                    // Reports success and asks the view to update the seat state with the
                    // arguments 3 and 2.
                    viewRef?.get()?.updateSeatState(3, 2)
                } else if (infoManagerRef?.get()?.isSinger(SkeletonDI.appCmp().accountManager.accountBid) == true) {
                    callback(0, "显示成功")
                    viewRef?.get()?.selectSeat(2)
                } else {

                    // A missing self entity falls back to uid 0 for the seated check.
                    if (infoManagerRef?.get()?.isSeatOccupied(infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.uid ?: 0) == true) {
                        viewRef?.get()?.showToast("你已经在麦上，请先下麦")
                        return
                    }

                    // The queue request is made only when the user is not already seated.
                    this.applyForSeat(voiceRoomOperateEntity.roomId, callback)
                }
            }
            27 -> {
                // The response message is shown as a toast whatever the code. The callback given
                // to operationExecute is not called on this path.
                muteMember(
                    voiceRoomOperateEntity.roomId,
                    voiceRoomOperateEntity.roomMemberEntity.bid,
                ) { code, msg ->

                    if (code == 0) {
                        SkeletonDI.appCmp().getToast().show(msg)
                    } else {
                        SkeletonDI.appCmp().getToast().show(msg)
                    }
                }
            }
            else -> {
                // Any operation id not listed above is handed to the base class.
                super.operationExecute(operateId, voiceRoomOperateEntity, paramsMap, extraData, callback)
            }
        }

    }

    /**
     * Calls queueForOrderSong for the room. On success it invokes the callback and then toasts the
     * server message. On error it shows a timeout text or the exception message, and the callback
     * is never called.
     */
    fun applyForSeat(roomId: String, callback: (Int, String) -> Unit) {
        val disposable = RxUtils.subscribe (
            this.roomApi().queueForOrderSong(roomId), { t: Throwable ->
                if (ResponseParser.isTimeout(t)) {
                    SkeletonDI.appCmp().getToast().show("网络异常，连接超时，请重试")
                } else {
                    SkeletonDI.appCmp().getToast().show(t.message)
                }
            }
        ) {
            callback(0, "成功")
            SkeletonDI.appCmp().getToast().show(it.msg)
        }
        this.addCancelable(DisposableWrapper(disposable))
    }

    /**
     * Calls removeFromOrderedSongs and reports both outcomes only through toasts.
     */
    fun cancelSchedule(roomId:String, bid:String, callback: (Int, String) -> Unit) {
        val disposable = RxUtils.subscribe(
            this.roomApi().removeFromOrderedSongs(roomId, bid),
            { t: Throwable ->
                if (ResponseParser.isTimeout(t)) {
                    SkeletonDI.appCmp().getToast().show("网络异常，连接超时，请重试")
                } else {
                    SkeletonDI.appCmp().getToast().show(t.message)
                }
            }
        ) {
            SkeletonDI.appCmp().getToast().show(it.msg)
        }
        this.addCancelable(DisposableWrapper(disposable))
    }



    /**
     * Calls roomApi().singerUp and reports through the callback. Error codes come from
     * ResponseParser.getErrorCode, a timeout gets a fixed text, and other errors get the exception
     * message or "".
     */
    fun reportMember(
        roomId: String,
        bid: String,
        callback: (Int, String) -> Unit
    ) {
        val disposable = RxUtils.subscribe(
            this.roomApi().singerUp(roomId, bid),
            { t: Throwable ->
                if (ResponseParser.isTimeout(t)) {
                    callback(ResponseParser.getErrorCode(t), "网络异常，连接超时，请重试")
                } else {
                    callback(ResponseParser.getErrorCode(t), t.message ?: "")
                }
            }
        ) {
            callback(0, it.msg)
        }
        this.addCancelable(DisposableWrapper(disposable))
    }

    override fun showVoiceRoomHunterDialog(
        voiceRoomOperateEntity: VoiceRoomOperateEntity,
        callback: (Int, String) -> Unit
    ) {

        // Without the dialog manager nothing is shown and callback is never called.
        if (dialog != null) {
            // Opens the input dialog for the target's bid. The first lambda passes the picked user
            // fields to handleUserAction together with the entity and the callback, and the second
            // lambda handles showing the user info view.
            dialog?.showInputDialog(voiceRoomOperateEntity.roomMemberEntity.bid,
                { bid, nickName, portrait, firstCategoryId, uid ->
                    this.handleUserAction(bid, nickName, portrait, firstCategoryId, uid, voiceRoomOperateEntity, callback)
                }, { data ->
                    viewRef?.get()?.hideGiftPanel()
                    // The gift panel is hidden first, and the user info view is shown on the main
                    // thread 100 ms later, only when data is not null.
                    ThreadUtils.runOnMainDelayed({
                        data?.let {
                            viewRef?.get()?.showUserInfoView(it)
                        }

                    }, 100)

                })
        }


    }

    /**
     * Calls roomApi().singerDown. A response code of -1 is passed on as -1, and any other response
     * code becomes 0. Errors are mapped the same way as in reportMember.
     */
    fun muteMember(
        roomId: String,
        bid: String,
        callback: (Int, String) -> Unit
    ) {
        val disposable = RxUtils.subscribe(
            this.roomApi().singerDown(roomId, bid),
            { t: Throwable ->
                if (ResponseParser.isTimeout(t)) {
                    callback(ResponseParser.getErrorCode(t), "网络异常，连接超时，请重试")
                } else {
                    callback(ResponseParser.getErrorCode(t), t.message ?: "")
                }
            }
        )
        {
            if (it.code == -1) {
                callback(-1, it.msg)
            } else {
                callback(0, it.msg)
            }
        }
        this.addCancelable(DisposableWrapper(disposable))
    }

    /**
     * Does nothing when the attached view was not a GiftListView2 or has been collected.
     */
    fun setViewVisible(isVisible: Boolean) {
        giftViewRef?.get()?.setStateVisible(isVisible)
    }

    /**
     * All of the teardown here, including super.destroyRoom, runs only when the view reports the
     * user as on the mic.
     */
    override fun destroyRoom(isCanceled: Boolean) {
        if (viewRef?.get()?.isSelfOnMic() == true) {
            val selfOperate = infoManagerRef?.get()?.getSelfOperateEntity()
            if (selfOperate != null) {
                // The result is ignored by the empty callback. cancelSchedule shows its own
                // toasts.
                this.cancelSchedule(
                    selfOperate.roomId,
                    selfOperate.roomMemberEntity.bid
                ) { _, _ ->

                }
            }

            // The entry-animation queue is cleared before the base teardown runs.
            VoiceRoomUserEnterAnimateManager.instance.clear()
            super.destroyRoom(isCanceled)
        }

    }


}
