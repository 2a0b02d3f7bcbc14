package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder
import com.valnetec.base.utils.IReferable
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin

/**
 * Shared click-to-menu logic for voice rooms. Subclasses supply the room and view references and
 * the dialog and default handlers.
 */
abstract class BaseVoiceRoomManager() : CancelableHolder(), IBaseVoiceRoomOperateManager, IReferable {
    /**
     * This is the runtime subclass's simple name, so log lines identify the concrete manager, not
     * this base class.
     */
    private val logTag = this.javaClass.simpleName

    /**
     * Dispatches a click on a room element by clickType. Each branch either shows a dialog built
     * from the current role and member state, shows a toast, hands off to a default handler, or
     * does nothing.
     */
    override fun clickOperate(clickType: Int, entity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {

        // The offline check runs before logging and caching, so an offline click leaves the
        // previously cached entity in place and never reaches a dialog or callback.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            getVoiceRoomViewRef()?.get()?.showToast("网络异常，请检查网络设置")
            return
        }

        LogUtil.info(logTag, "clickOperate clickType = $clickType voiceRoomOperateEntity = $entity")

        // The entity is cached before the network-independent branching, so every click type
        // caches it, including unknown ones that fall to the empty else and cases that end up
        // showing nothing.
        cacheOperateEntity(entity)

        when (clickType) {
            1 -> {
                // Every manager check compares with true or false, so a cleared or null manager
                // reference fails all of them. In that case click type 1 falls through to the "not
                // host" toast.
                if (getRoomInfoManagerRef()?.get()?.isSeatOccupied(
                        getRoomInfoManagerRef()?.get()?.getSelfOperateEntity()?.roomMemberEntity?.uid ?: 0
                    ) == false
                    && getRoomInfoManagerRef()?.get()?.isSelfScheduled() == true
                    && getRoomInfoManagerRef()?.get()?.isFirstSeatFree() == true
                ) {
                    // Missing room or member data becomes an empty roomId or bid, which
                    // checkScheduleThenUp receives unchanged.
                    val roomId = getRoomInfoManagerRef()?.get()?.getSelfOperateEntity()?.roomId ?: ""
                    val bid = getRoomInfoManagerRef()?.get()?.getSelfOperateEntity()?.roomMemberEntity?.bid ?: ""

                    checkScheduleThenUp(roomId,bid, callback)

                } else if (getRoomInfoManagerRef()?.get()?.isSeatOccupied(
                        getRoomInfoManagerRef()?.get()?.getSelfOperateEntity()?.roomMemberEntity?.uid ?: 0
                    ) == true
                    && getRoomInfoManagerRef()?.get()?.isSelfScheduled() == true
                    && getRoomInfoManagerRef()?.get()?.isFirstSeatFree() == true
                ) {
                    getVoiceRoomViewRef()?.get()?.showToast("请先下麦，才能上主持人位哦~")

                } else if (getRoomInfoManagerRef()?.get()?.isSelfScheduled() == true) {

                } else if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    // This is reached only when self is not scheduled, because the empty scheduled
                    // branch above catches every scheduled user first.
                    val builder = OperateDialogBuilder()
                    builder.setClearSeatInfoTitle()

                    showOperateDialog(builder, clickType, entity, callback)
                } else {
                    getVoiceRoomViewRef()?.get()?.showToast("你不是该房间的主持人哦~")
                }
            }
            2 -> {
                // Only super managers get the moderation menu here. Other users fall through to
                // the self, avatar and default checks below.
                if (getRoomInfoManagerRef()?.get()?.isSuperManager() == true) {
                    val builder = OperateDialogBuilder()
                    builder.setChangeMicTitle(
                            if (entity.isSilenced) {
                                "开麦"
                            } else {
                                "关麦"
                            }
                        )
                        .setChangeBlackTitle(
                            if (!entity.roomMemberEntity.isBlack) {
                                // "移出黑名单" is offered if either the entity's own flag or the
                                // manager's blacklist marks the bid. "加黑名单" appears only when
                                // neither does. The same two-source rule drives every blacklist
                                // title below.
                                if (getRoomInfoManagerRef()?.get()?.isInBlackList(entity.roomMemberEntity.bid) == true) {
                                    "移出黑名单"
                                } else {
                                    "加黑名单"
                                }
                            } else {
                                "移出黑名单"
                            }
                        )
                        .setEnterSpaceTitle("查看空间")

                    showOperateDialog(builder, clickType, entity, callback)

                } else if (VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.bid == entity.roomMemberEntity.bid) {
                    val builder = OperateDialogBuilder()
                    builder.setLeaveSeatTitle("下档")

                    showOperateDialog(builder, clickType, entity, callback)

                } else if (entity.roomMemberEntity.avatarBoxIdFormat != null && getRoomInfoManagerRef()?.get()?.isBidOnSeat(
                        entity.roomMemberEntity.bid
                    ) != false
                ) {
                    // The avatar check requires a non-null avatarBoxIdFormat. Members without one
                    // always take the callback path.
                    handleDefaultOperate(entity)

                } else {
                    handleDefaultOperateWithCallback(entity, callback)
                }
            }
            3 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    builder.setBossUpTitle("抱老板上麦")
                        .setLockSeatTitle("锁定座位")
                        .setClearSeatInfoTitle()
                    showOperateDialog(builder, clickType, entity, callback)
                } else {
                    val builder = OperateDialogBuilder()
                    builder.setBossUpTitle("选择排队上麦")
                    showOperateDialog(builder, clickType, entity, callback)
                }
            }
            4 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    builder.setBossUpTitle("抱老板上麦")
                        .setLockSeatTitle("解锁座位")
                        .setClearSeatInfoTitle()
                    showOperateDialog(builder, clickType, entity, callback)
                } else {
                    getVoiceRoomViewRef()?.get()?.showToast("位置已锁定")
                }
            }
            5 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    builder.setChangeMicTitle(
                            if (entity.isSilenced) {
                                "开麦"
                            } else {
                                "闭麦"
                            }
                        )
                        .setNoSendMessageTitle(
                            if (!entity.roomMemberEntity.isNoSendMessage) {
                                // Mute state is also taken from two sources: the entity flag or
                                // the manager's no-send-message check. Either one being true gives
                                // "解除禁言".
                                if (getRoomInfoManagerRef()?.get()?.isNoSendMessage(entity.roomMemberEntity.bid) == true) {
                                    "解除禁言"
                                } else {
                                    "禁言"
                                }
                            } else {
                                "解除禁言"
                            }
                        )
                        .setChangeBlackTitle(
                            if (!entity.roomMemberEntity.isBlack) {
                                if (getRoomInfoManagerRef()?.get()?.isInBlackList(entity.roomMemberEntity.bid) == true) {
                                    "移出黑名单"
                                } else {
                                    "加黑名单"
                                }
                            } else {
                                "移出黑名单"
                            }
                        )
                        .setForceMicDownTitle("抱下麦")

                    // roomType is held as a string, so the number is converted before comparing.
                    // "生成订单" appears only for type "2".
                    if (getRoomInfoManagerRef()?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 2.toString()) {
                        builder.setCreateOrderTitle("生成订单")
                    }

                    builder.setReportTitle("举报")
                    builder.setEnterSpaceTitle("查看空间")

                    showOperateDialog(builder, clickType, entity, callback)
                } else if (entity.roomMemberEntity.avatarBoxIdFormat != null && getRoomInfoManagerRef()?.get()?.isBidOnSeat(
                        entity.roomMemberEntity.bid
                    ) != false
                ) {
                    handleDefaultOperate(entity)

                } else {
                    handleDefaultOperateWithCallback(entity, callback)
                }
            }
            6 -> {
                // Either a senior manager or an online host qualifies, so when the host is online
                // any user sees the hunter-up and lock options.
                if (getRoomInfoManagerRef()?.get()?.isSeniorManager() == true || getRoomInfoManagerRef()?.get()
                        ?.isHostOnline() == true
                ) {
                    val builder = OperateDialogBuilder()
                    builder.setHunterUpTitle("抱猎人上麦")
                        .setLockSeatTitle("锁定座位")
                    showOperateDialog(builder, clickType, entity, callback)
                } else if (SkeletonDI.appCmp().accountManager.isLogin()) {
                    val builder = OperateDialogBuilder()
                    builder.setHunterUpTitle("选择排队上麦")
                    showOperateDialog(builder, clickType, entity, callback)
                }
            }
            7 -> {
                if (getRoomInfoManagerRef()?.get()?.isSeniorManager() == true || getRoomInfoManagerRef()?.get()
                        ?.isHostOnline() == true
                ) {
                    val builder = OperateDialogBuilder()
                    builder.setHunterUpTitle("抱猎人上麦")
                        .setLockSeatTitle("解锁座位")
                    showOperateDialog(builder, clickType, entity, callback)
                } else {
                    getVoiceRoomViewRef()?.get()?.showToast("位置已锁定")
                }
            }
            8 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    // 点击的是自己
                    if (entity.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.getAccountBid()) {
                        builder.setChangeMicTitle(
                            if (CoreProxy.get(IVoicePlugin::class.java).getTalkMode() != 1) {
                                "开麦"
                            } else {
                                "关麦"
                            }
                        )
                        builder.setEnterSpaceTitle("查看空间")
                        builder.setForceMicDownTitle("下麦")

                        showOperateDialog(builder, clickType, entity, callback)
                    } else {
                        builder.setChangeMicTitle(
                                if (entity.isSilenced) {
                                    "开麦"
                                } else {
                                    "闭麦"
                                }
                            )
                            .setNoSendMessageTitle(
                                if (!entity.roomMemberEntity.isNoSendMessage) {
                                    if (getRoomInfoManagerRef()?.get()?.isNoSendMessage(entity.roomMemberEntity.bid) == true) {
                                        "解除禁言"
                                    } else {
                                        "禁言"
                                    }
                                } else {
                                    "解除禁言"
                                }
                            )
                        builder.setForceMicDownTitle("抱下麦")

                        if (getRoomInfoManagerRef()?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 2.toString()) {
                            builder.setCreateOrderTitle("生成订单")
                        }

                        // Type "4" rooms add "抱猎人上C位" on top of the order option checked above.
                        // The two room-type checks are independent.
                        if (getRoomInfoManagerRef()?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                            builder.setSingerUpTitle("抱猎人上C位")
                        }

                        builder.setChangeBlackTitle(
                            if (!entity.roomMemberEntity.isBlack) {
                                if (getRoomInfoManagerRef()?.get()?.isInBlackList(entity.roomMemberEntity.bid) == true) {
                                    "移出黑名单"
                                } else {
                                    "加黑名单"
                                }
                            } else {
                                "移出黑名单"
                            }
                        )
                            .setReportTitle("举报")
                            .setEnterSpaceTitle("查看空间")

                        showOperateDialog(builder, clickType, entity, callback)
                    }
                } else if (entity.roomMemberEntity.avatarBoxIdFormat != null && getRoomInfoManagerRef()?.get()?.isBidOnSeat(
                        entity.roomMemberEntity.bid
                    ) != false
                ) {
                    handleDefaultOperate(entity)

                } else {
                    handleDefaultOperateWithCallback(entity, callback)
                }
            }
            9 -> {
                // The self check comes before the manager check, so even a super manager clicking
                // self gets the default handling and no moderation menu.
                if (SkeletonDI.appCmp().accountManager.getAccountBid() == entity.roomMemberEntity.bid) {
                    if (entity.roomMemberEntity.avatarBoxIdFormat != null && getRoomInfoManagerRef()?.get()?.isBidOnSeat(
                            entity.roomMemberEntity.bid
                        ) != false
                    ) {
                        handleDefaultOperate(entity)
                    } else {
                        handleDefaultOperateWithCallback(entity, callback)
                    }
                } else if (getRoomInfoManagerRef()?.get()?.isSuperManager() == true
                    || getRoomInfoManagerRef()?.get()?.getSelfOperateEntity()?.roomMemberEntity?.roleType == 3
                ) {
                    val builder = OperateDialogBuilder()
                    builder.setChangeBlackTitle(
                        if (!entity.roomMemberEntity.isBlack) {
                            if (getRoomInfoManagerRef()?.get()?.isInBlackList(entity.roomMemberEntity.bid) == true) {
                                "移出黑名单"
                            } else {
                                "加黑名单"
                            }
                        } else {
                            "移出黑名单"
                        }
                    )
                        .setReportTitle("举报")
                        .setEnterSpaceTitle("查看空间")
                        .setNoSendMessageTitle(
                            if (!entity.roomMemberEntity.isNoSendMessage) {
                                if (getRoomInfoManagerRef()?.get()?.isNoSendMessage(entity.roomMemberEntity.bid) == true) {
                                    "解除禁言"
                                } else {
                                    "禁言"
                                }
                            } else {
                                "解除禁言"
                            }
                        )

                    showOperateDialog(builder, clickType, entity, callback)
                } else if (entity.roomMemberEntity.avatarBoxIdFormat != null && getRoomInfoManagerRef()?.get()?.isBidOnSeat(
                        entity.roomMemberEntity.bid
                    ) != false
                ) {
                    handleDefaultOperate(entity)

                } else {
                    handleDefaultOperateWithCallback(entity, callback)
                }
            }
            36 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    // An auction user gets only mic, seat and space options. All moderation
                    // entries are reserved for the other privileged path.
                    if (AuctionRoomManager.getInstance().isSelfAuctionUser()) {
                        builder.setChangeMicTitle(
                            if (CoreProxy.get(IVoicePlugin::class.java).getTalkMode() != 1) {
                                "开麦"
                            } else {
                                "关麦"
                            }
                        )

                        // Role 1 on the clicked bid decides the toggle. When seated with that role
                        // "下麦" is offered, otherwise "上麦".
                        if (getRoomInfoManagerRef()?.get()?.isBidOnSeatWithRole(
                                entity.roomMemberEntity.bid,
                                1
                            ) == true
                        ) {
                            builder.setAuctionDownTitle("下麦")
                        } else {
                            builder.setAuctionAutoUpTitle("上麦")
                        }
                        builder.setEnterSpaceTitle("查看空间")
                    } else {
                        builder.setChangeMicTitle(
                            if (entity.isSilenced) {
                                "开麦"
                            } else {
                                "闭麦"
                            }
                        )
                            .setNoSendMessageTitle(
                                if (!entity.roomMemberEntity.isNoSendMessage) {
                                    if (getRoomInfoManagerRef()?.get()?.isNoSendMessage(entity.roomMemberEntity.bid) == true) {
                                        "解除禁言"
                                    } else {
                                        "禁言"
                                    }
                                } else {
                                    "解除禁言"
                                }
                            )
                            .setForceMicDownTitle("抱下麦")
                            .setChangeBlackTitle(
                                if (!entity.roomMemberEntity.isBlack) {
                                    if (getRoomInfoManagerRef()?.get()?.isInBlackList(entity.roomMemberEntity.bid) == true) {
                                        "移出黑名单"
                                    } else {
                                        "加黑名单"
                                    }
                                } else {
                                    "移出黑名单"
                                }
                            )
                        builder.setReportTitle("举报")
                        builder.setEnterSpaceTitle("查看空间")
                    }

                    showOperateDialog(builder, clickType, entity, callback)
                } else {
                    // Unlike click types 5 and 8, non-privileged users here always get
                    // handleDefaultOperate, with no avatar or seat test and no callback.
                    handleDefaultOperate(entity)
                }
            }
            37 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    builder.setAuctionUpTitle("抱拍卖者上麦")
                        .setLockSeatTitle("锁定座位")

                    // Non-privileged users get no response on these seat states. Types 37 and 38
                    // differ only in the lock label.
                    showOperateDialog(builder, clickType, entity, callback)
                }
            }
            38 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    builder.setAuctionUpTitle("抱拍卖者上麦")
                        .setLockSeatTitle("解锁座位")

                    showOperateDialog(builder, clickType, entity, callback)
                }
            }
            39 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    if (AuctionRoomManager.getInstance().isSelfAuctionUser()) {
                        if (getRoomInfoManagerRef()?.get()?.isBidOnSeatWithRole(
                                entity.roomMemberEntity.bid,
                                1
                            ) == true
                        ) {
                            builder.setAuctionDownTitle("下麦")
                        } else {
                            builder.setAuctionAutoUpTitle("上麦")
                        }

                        builder.setEnterSpaceTitle("查看空间")
                    } else {
                        builder.setForceMicDownTitle("抱下麦")
                            .setChangeBlackTitle(
                                if (!entity.roomMemberEntity.isBlack) {
                                    if (getRoomInfoManagerRef()?.get()?.isInBlackList(entity.roomMemberEntity.bid) == true) {
                                        "移出黑名单"
                                    } else {
                                        "加黑名单"
                                    }
                                } else {
                                    "移出黑名单"
                                }
                            )

                        builder.setReportTitle("举报")
                        builder.setEnterSpaceTitle("查看空间")
                    }

                    showOperateDialog(builder, clickType, entity, callback)
                } else {
                    handleDefaultOperate(entity)
                }
            }

            else -> {}
        }
    }
}
