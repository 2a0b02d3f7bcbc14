package unnamed

import android.content.Context
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.valnetec.base.utils.IReferable
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import java.lang.ref.WeakReference

/**
 * 房间逻辑处理类
 */
abstract class BaseVoiceRoomManager : CancelableHolder(), IBaseVoiceRoomOperateManager, IReferable {

    protected val logTag = ""
    /**
     * This is fixed at 0 and not open, so subclasses cannot change what the mute and no-message
     * requests send.
     */
    protected val opType = 0

    /**
     * This is held weakly so the manager does not keep the screen alive. Every use must tolerate a
     * null get().
     */
    protected var activityRef: WeakReference<Context>?= null

    /**
     * 操作执行
     *
     * @param operateType    操作类型
     * @param voiceRoomOperateEntity 当前成员
     */
    override fun operationExecute(operateType: Int,voiceRoomOperateEntity: VoiceRoomOperateEntity, params: Map<String, Any>?, extra: Any?, callback: (Int, String) -> Unit) {
        Logger5.info(logTag, "operationExcute operateType = $operateType voiceRoomOperateEntity = $voiceRoomOperateEntity")
        when (operateType) {

                //禁言
            1 -> {

                // When a self-scheduled or privileged user taps their own entry, the speaker is
                // toggled by the current talkMode instead of any mute request being sent. The
                // return skips the server calls below.
                if ((infoRef?.get()?.isSelfScheduled == true || infoRef?.get()?.isPrivileged == true)
                        && AppUtils.uid == voiceRoomOperateEntity.roomMemberEntity.uid) {
                    val plugin = CoreProxy.get(IVoicePlugin::class.java)
                    if (plugin.talkMode == 1) {
                        stopSpeaker2()
                    } else {
                        startSpeaker2()
                    }
                    return
                }

                // isSilenced selects the reverse operation: a silenced member is unmuted, any
                // other member is muted.
                if (voiceRoomOperateEntity.isSilenced) {
                    //禁言, 取消
                    RxUtils.subscribe(mBusiness.getServiceToken(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid), { throwable ->
                        handleError(throwable, callback)
                    }, onSuccess = UnmuteSuccessCallback(callback))
                } else {//麦禁, 禁言
                    RxUtils.subscribe(mBusiness.getRoomAdminToken(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid, opType), { throwable ->
                        handleError(throwable, callback)
                    }, onSuccess = MuteSuccessCallback(callback))
                }
            }

            //黑名单
            2 -> {
                val roomId = voiceRoomOperateEntity.roomId
                val bid = voiceRoomOperateEntity.roomMemberEntity.bid
                // Either the entity's own flag or the room info's record is enough to treat the
                // member as blacklisted and send the removal.
                if (voiceRoomOperateEntity.roomMemberEntity.isBlack || infoRef?.get()?.isBlack3(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    addCancelable(DisposableWrapper(RxUtils.subscribe(mBusiness.getSessionToken(roomId, bid),
                            { throwable -> handleError(throwable, callback) },
                            onSuccess = BlacklistRemoveHandler(callback))))
                } else {
                    // Adding to the blacklist waits for dialog confirmation, while removal is sent
                    // at once.
                    showDialog("加入黑名单后，对方将自动退出房间且无法再进来", "取消", "加黑名单",
                            BlacklistClickListener(this, roomId, bid, callback))
                }
            }

            //跳转个人页
            3 -> {
                // Success is reported before navigation, even when the activity reference has been
                // cleared and nothing opens.
                callback(0, "跳转成功")
                activityRef?.get()?.let {
                    // The profile opens with an empty room id if the room info has been released.
                    val roomId = infoRef?.get()?.roomBaseInfoEntity?.voiceRoom?.roomId ?: ""
                    SkeletonDI.appCmp().roUtils().openMemberProfile(it, voiceRoomOperateEntity.roomMemberEntity,
                            roomId)
                }
            }

            //显示
            5 -> {
                callback(0, "显示成功")
                viewRef?.get()?.removeMember(voiceRoomOperateEntity.roomMemberEntity)
            }

            //锁麦
            6 -> {
                if (voiceRoomOperateEntity.seatStatus == 1) {
                    // The request carries seatPos plus one, e.g. seatPos 0 sends 1. Lock results
                    // go to shared handlers, so callback is never invoked for this case.
                    RxUtils.subscribe(mBusiness.getOnScheduleToken(infoRef?.get()?.roomBaseInfoEntity?.voiceRoom?.roomId ?: "",
                            voiceRoomOperateEntity.roomMemberEntity.seatPos + 1),
                            LockFailedHandler.instance,
                            onSuccess = LockSuccessCallback.instance)
                } else { //解锁
                    // An unlock failure only shows a toast with the error code, and callback is
                    // not invoked.
                    RxUtils.subscribe(mBusiness.getFavorRoomToken(infoRef?.get()?.roomBaseInfoEntity?.voiceRoom?.roomId ?: "", voiceRoomOperateEntity.roomMemberEntity.seatPos + 1),
                            { throwable -> showToast("数据异常，请重试(error:" + ResponseParser.getErrorCode(throwable)) },
                            onSuccess = UnlockSuccessHandler.instance)

                }
            }

            //指定赠送礼物
            7 -> {
                // Success is reported before the dialog is built, whether or not activityRef still
                // holds a context.
                callback(0, "跳转成功")
                SkeletonDI.appCmp().orderMod().createDialogBuilder().setShareInfo(activityRef?.get(),
                        voiceRoomOperateEntity.roomMemberEntity.bid,
                        voiceRoomOperateEntity.roomMemberEntity.nickname,
                        voiceRoomOperateEntity.roomMemberEntity.portraits?.normal_220).show()
            }

            //分享
            8 -> {
                callback(0, "跳转成功")
                activityRef?.get()?.startActivity(SkeletonDI.appCmp().appNavigator().buildIntentByTag(activityRef?.get(),
                        voiceRoomOperateEntity.roomMemberEntity.bid))
            }


            //准备 下麦
            9 -> {
                // The checks run in this order: privileged caller on an occupied seat, then
                // privileged caller alone, then already queued, then already seated, then take the
                // seat. Reordering them changes which branch wins. getMics() must contain seatPos.
                val plugin = CoreProxy.get(ISeatPlugin::class.java)

                //管理员申请下麦时
                if (plugin.getMics()[voiceRoomOperateEntity.roomMemberEntity.seatPos].uid > 0
                        && infoRef?.get()?.isPrivileged == true) {
                    leaveSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.seatPos, callback)
                    return
                }

                //是管理自己申请时
                if (infoRef?.get()?.isPrivileged == true) {//是管理
                    callback(0, "显示成功")
                    viewRef?.get()?.updateSeatState(3, 2)
                    return
                }

                //当前已经是申请上麦状态， 显示准备下麦
                if (infoRef?.get()?.isInOrderList(SkeletonDI.appCmp().accountManager.accountBid) == true) {
                    callback(0, "显示成功")
                    viewRef?.get()?.selectSeat(2)
                    return
                }

                //本人保存麦上请下麦  申请上麦
                if (infoRef?.get()?.isSeatOccupied(infoRef?.get()?.selfOperateEntity?.roomMemberEntity?.uid ?: 0) == true) {//当前用户已经在麦上，请下麦
                    viewRef?.get()?.showToast("你已经在麦上，请先下麦")
                    return
                }


                // Reached only when the user is neither privileged, queued nor seated.
                takeSeatByIndex(voiceRoomOperateEntity.roomId, 2, callback)
            }

            //准备上麦
            10 -> {
                val seatPluginAdapter = CoreProxy.get(ISeatPlugin::class.java)
                val seats = seatPluginAdapter.getMics()
                // An empty mic list returns without invoking callback. A non-empty list still has
                // to contain seatPos, or the next index throws.
                if (seats.size <= 0) return

                //管理员申请上麦时
                if (seats[voiceRoomOperateEntity.roomMemberEntity.seatPos].uid > 0 && infoRef?.get()?.isPrivileged == true) {
                    leaveSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.seatPos, callback)
                    return
                }

                //是管理自己申请时
                if (infoRef?.get()?.isPrivileged == true) {//是管理
                    // Privileged callers get code 34 here, not 0. Unlike case 9, no seat state is
                    // changed.
                    callback(34, "显示成功")
                    return
                }

                //当前已经是申请上麦状态， 显示准备下麦
                if (infoRef?.get()?.isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid) == true) {
                    callback(0, "显示成功")
                    viewRef?.get()?.selectSeat(1)
                    return
                }

                //本人保存麦上请下麦  申请上麦
                if (infoRef?.get()?.isSeatOccupied(infoRef?.get()?.selfOperateEntity?.roomMemberEntity?.uid ?: 0) == true) {//当前用户已经在麦上，请下麦
                    viewRef?.get()?.showToast("你已经在麦上，请先下麦")
                    return
                }


                takeSeatByIndex(voiceRoomOperateEntity.roomId, 1, callback)
                // This is reported right after takeSeatByIndex returns, whatever that call does
                // with the same callback, so callback can fire more than once.
                callback(10, "点击将用户抱上麦")

            }

            //申请禁言
            11 -> {
                val roomId = voiceRoomOperateEntity.roomId
                val bid = voiceRoomOperateEntity.roomMemberEntity.bid
                // Either the entity flag or the room info's record counts as muted. The release
                // request passes 0 in place of opType.
                if (voiceRoomOperateEntity.roomMemberEntity.isNoSendMessage || infoRef?.get()?.isNoSendMessage(bid) == true) {

                    addCancelable(DisposableWrapper(RxUtils.subscribe(mBusiness.getRoomOwnerToken(roomId, bid, 0), {
                        showToast(it.message ?: "")
                        callback(ResponseParser.getErrorCode(it), it.message ?: "")
                    }, onSuccess = {
                        callback(0, "成功")
                        AppUtils.showToast("解除禁言成功")
                        val voiceRoomCustomMessageWrap = VoiceRoomCustomMessageWrap()
                        voiceRoomCustomMessageWrap.needToShow = false
                        voiceRoomCustomMessageWrap.memberInfo = voiceRoomOperateEntity
                        voiceRoomCustomMessageWrap.memberInfo?.roomMemberEntity?.noSendMessage = false
                        addMessage(1001015, voiceRoomCustomMessageWrap)
                    })))
                } else {
                    addCancelable(DisposableWrapper(RxUtils.subscribe(mBusiness.getRoomOwnerToken(roomId, bid, opType), {
                        showToast(it.message ?: "")
                        callback(ResponseParser.getErrorCode(it), it.message ?: "")
                    }, onSuccess = {
                        callback(0, "成功")
                        val voiceRoomCustomMessageWrap = VoiceRoomCustomMessageWrap()
                        voiceRoomCustomMessageWrap.needToShow = false
                        voiceRoomCustomMessageWrap.memberInfo = voiceRoomOperateEntity
                        voiceRoomCustomMessageWrap.memberInfo?.roomMemberEntity?.noSendMessage = true
                        addMessage(1001015, voiceRoomCustomMessageWrap)
                        AppUtils.showToast("该用户已被禁言了，" + y() / 60 + "分钟后才可发言")
                    })))
                }
            }


            //抽人邀请上麦
            12 -> {
                if (infoRef?.get()?.isPrivileged == true) {
                    if (infoRef?.get()?.isInOrderList(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                        // seatPos is set on the caller's entity before the checks, so it stays 1
                        // even when a toast returns early.
                        voiceRoomOperateEntity.roomMemberEntity.seatPos = 1
                        val chorusAdapter = CoreProxy.get(ISeatPlugin::class.java)
                        val seats = chorusAdapter.getMics()
                        // Only mic index 1 is checked, so getMics() must hold at least two
                        // entries. seatStatus 2 means locked, matching case 6, where 1 is the
                        // unlocked state.
                        val two = seats[1]
                        if (two.seatStatus == 2) {
                            viewRef?.get()?.showToast("麦位被锁，请解除锁定")
                            return
                        }
                        if (two.uid >= 0) {
                            viewRef?.get()?.showToast("没有空余的麦位了")
                            return
                        }
                        if (infoRef?.get()?.isSeatOccupied(voiceRoomOperateEntity.roomMemberEntity.uid) == true) {
                            viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                            return
                        }
                        //邀请上麦
                        addCancelable(DisposableWrapper(RxUtils.subscribe(requestSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.uid, 1),
                                { throwable -> handleError(throwable, callback) },
                                onSuccess = MicGrantTypeSixHandler(voiceRoomOperateEntity, callback))))
                    }
                    // Privileged callers always stop here, including when the member is not in the
                    // order list. In that case nothing is sent and callback is not invoked.
                    return
                }
                if (infoRef?.get()?.isInOrderList(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    takeSeatAtPos(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, 2, 1, callback)
                } else {
                    takeSeatByIndex(voiceRoomOperateEntity.roomId, 2, callback)
                }
            }

            13 -> {
                if (infoRef?.get()?.isInMicLineUp(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    takeSeatAtPos(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, 1, 1, callback)
                } else {
                    takeSeatByIndex(voiceRoomOperateEntity.roomId, 1, callback)
                }
            }


            14 -> {

                //管理
                if (infoRef?.get()?.isPrivileged == true && infoRef?.get()?.isInMicLineUp(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    // If the caller is not privileged or the member is not in the mic line-up,
                    // this case does nothing and never invokes callback.
                    var index = extra as? Int
                    if (index == null) {
                        index = -100
                    }

                    val chorusAdapter = CoreProxy.get(ISeatPlugin::class.java)
                    val seats = chorusAdapter.getMics()
                    // The scan skips the first two mics, so findIndex is relative to subSeats. The
                    // request adds 2 to map it back, e.g. subSeats index 0 becomes seat 2. subList
                    // throws if getMics() has fewer than two entries.
                    val subSeats = seats.subList(2, seats.size)
                    // 第一个空闲且未锁定的嘉宾麦位
                    var findIndex = subSeats.indexOfFirst { it.uid <= 0 && it.seatStatus == 1 }

                    if (findIndex == -1) {
                        viewRef?.get()?.showToast("没有空余的麦位了")
                    } else {

                        if (infoRef?.get()?.isSeatOccupied(voiceRoomOperateEntity.roomMemberEntity.uid) == true) {
                            viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                            return
                        }

                        // A non-negative Int in extra replaces the found seat, but only after some
                        // free, unlocked guest seat was found. It is also offset by 2, so extra =
                        // 1 requests seat 3. -100 marks a missing or non-Int extra.
                        if (index > -1) {
                            findIndex = index
                        }
                        //邀请上麦
                        addCancelable(DisposableWrapper(RxUtils.subscribe(requestSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.uid, findIndex + 2),
                                { throwable -> handleError(throwable, callback) },
                                onSuccess = MicGrantTypeSevenHandler(voiceRoomOperateEntity, callback))))
                    }
                }
            }

            //表情 头像
            15 -> {
                //普通用户
                if (voiceRoomOperateEntity.roomMemberEntity.roleType == 0 && voiceRoomOperateEntity.roomMemberEntity.isScheduled == 0) {
                    // Role 0 and not scheduled marks an ordinary member. Every other combination
                    // takes the second request.
                    addCancelable(DisposableWrapper(RxUtils.subscribe(mBusiness.getExpressToken(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid),
                            { throwable -> handleError(throwable, callback) },
                            onSuccess = CancelSuccessHandler(callback))))
                } else {//guard
                    addCancelable(DisposableWrapper(RxUtils.subscribe(mBusiness.getRoomAvatar(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid),
                            { throwable -> handleError(throwable, callback) },
                            onSuccess = SettingsSaveHandler(callback))))
                }
            }

            //拍色子

            16 -> addCancelable(DisposableWrapper(RxUtils.subscribe(mBusiness.playDiceGame(infoRef?.get()?.roomId ?: "")
                    .doOnSubscribe { viewRef?.get()?.setStatusText(true, "摇骰子中...") },
                    {
                        // Both the error and success paths clear the visibility set while
                        // subscribing, so the "rolling" state never stays on screen.
                        viewRef?.get()?.setVisible(false)
                        callback(-1, "失败")
                        viewRef?.get()?.showToast(it.message ?: "")
                    }
            ) {
                viewRef?.get()?.setVisible(false)
                // A null result is treated as a network failure. No message is built and callback
                // is not invoked.
                if (it == null) {
                    viewRef?.get()?.showToast("网络异常，请检查网络设置后重试")
                } else {
                    val voiceRoomCustomMessageWrap = VoiceRoomCustomMessageWrap()
                    voiceRoomCustomMessageWrap.needToShow = true
                    voiceRoomCustomMessageWrap.diceGameEntity = it
                    voiceRoomCustomMessageWrap.memberInfo = infoRef?.get()?.getOperateEntity(voiceRoomOperateEntity.roomMemberEntity.bid)
                    removeMessage(1001016, voiceRoomCustomMessageWrap)
                }
            }))

            //关闭玩法
            17 -> {
                // When dice are already off, only the timer stops. No dialog is shown and callback
                // is not invoked.
                if (infoRef?.get()?.roomBaseInfoEntity?.voiceRoom?.diceEnabled == 0) {
                    viewRef?.get()?.stopTimer()
                } else {
                    showDialog("确定关闭骰子游戏吗？", "取消", "关闭玩法", DiceToggleClickListener(this, callback))
                }
            }

            28 -> {
                val roomType = infoRef?.get()?.roomBaseInfoEntity?.voiceRoom?.roomType
                // roomType is held as a string, so it is compared with "2" rather than the number.
                if (roomType == 2.toString()) {
                    // The cache key is the prefix plus the room id. It becomes the bare prefix
                    // when the room info has been released.
                    val bossInfo = SkeletonDI.appCmp().minimizedMode.getCachedString("dispatch_last_dispatch_boss_info" + (infoRef?.get()?.roomId ?: ""), "")
                    val seatOne = infoRef?.get()?.seatOneBid

                    // Both the occupied seat-one bid and the cached boss info must be empty for
                    // the toast. A null seatOneBid, when the room info is gone, is not equal to
                    // "", so that case goes on to showSeatNickname.
                    if (seatOne == "" && bossInfo.isEmpty()) {
                        viewRef?.get()?.showToast(ResourceHelper.getString(R.string.toast_no_boss_select))
                    } else {
                        viewRef?.get()?.showSeatNickname(1, voiceRoomOperateEntity.roomMemberEntity.bid)
                    }
                }
            }

            29 -> {
                // The free-seat check runs before the room-type check, so the toast shows in any
                // room type.
                if (infoRef?.get()?.allGuestSeatsFree() == true) {
                    showToast("当前无可选择的猎人")
                    return
                }

                //猎人管理
                val roomType = infoRef?.get()?.roomBaseInfoEntity?.voiceRoom?.roomType
                if (roomType == 2.toString()) {
                    viewRef?.get()?.showSeatNickname(2, voiceRoomOperateEntity.roomMemberEntity.bid)
                }

            }

            //竞拍
            35 -> {
                // openAuction == 1 means the auction is already on, so this branch offers closing.
                // The listener depends on whether an auction is currently in progress.
                val is24NewVersion = infoRef?.get()?.roomBaseInfoEntity?.voiceRoom?.openAuction == 1
                if (is24NewVersion) {
                    if (!AuctionRoomManager.instance.isInProgress) {
                        showDialog("关闭拍卖后，将自动抱拍卖者下麦，同时清空竟拍出价榜信息，是否确定？", "取消", "确定", AuctionCloseClickListener(this, callback))
                    } else {
                        showDialog("关闭拍卖后，将直接结束该用户本次拍卖，不扣除任何竞拍出价金额，同时将拍卖者抱下麦位，是否确定？", "取消", "确定", AuctionCloseRetryClickListener(this, callback))
                    }
                } else {
                    showDialog("开启拍卖后，将对房间布局进行调整，同时将移除麦位上的嘉宾。（低于2.9版本的用户无法参与拍卖哦）", "取消", "开启拍卖", AuctionOpenClickListener(this, callback))
                }
            }
        }
    }
}
