/*
 * Turns room broadcast actions, each a map with an integer "action" code and a "data" map, into
 * room-state changes, event-bus posts and operate-manager callbacks. handleAction reads the code
 * and runs most branches on the caller's thread. Codes 2, 7 and 10 are handed to a thread pool
 * that is created on first use. Codes with no branch go to handleUnknownAction, which subclasses
 * can override. The private parse helpers turn loose maps into member, gift and user entities,
 * often reading a field in one type first and then in another. The pool and the plugin
 * registration made on first use last until release, and lastTimeStamp is shared between codes 14
 * and 15.
 */
package unnamed

import android.content.Context
import android.support.annotation.WorkerThread
import android.text.TextUtils
import android.util.Log

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomPluginEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionAbortEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionBeginEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionClearJoinListEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionConfigChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionFinishEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionOfferPriceEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionPublishEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionStageChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionStartCountDownEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionResetEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.CSingerSeatUpdateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.NoBilityDanmakuEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomDispatchIconRefreshEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomFaceEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomGiftValueChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomRocketChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomRocketCountEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.skeleton.modules.dynamic.entity.AvatarBoxIdFormat
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftIconEntity
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.IntimateItemEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.NobilityInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomGiftWrapEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.ShowQueueCtrlEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGameConfigEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineUser
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineUserExtraCrtl
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomKeepEvent
import com.valnetec.base.log.SLog
import com.valnetec.net.utils.MessageUtil
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import com.hh.core.entity.message.parse.MessageParse

import im.coco.room.sdk.message.CocoMessage

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 语音房间ACTION_TYPE 处理父类
 */
abstract class BaseVoiceRoomActionHandler : ActionHandler {

    private val tag = "VoiceRoomActionHandler"
    /**
     * Newest timeStamp accepted by codes 14 and 15; events older than it are dropped. Because it
     * starts at 0, the first event with any non-negative stamp passes.
     */
    private var lastTimeStamp: Long = 0

    /**
     * Created by the first handleAction call and shut down and cleared by release. It is protected
     * so subclasses can submit their own work to the same pool.
     */
    protected var executor: ExecutorService? = null

    /**
     * 处理ACTION
     *
     * @param context             上下文
     * @param action              ACTION
     * @param operateManager      房间操作
     * @param voiceRoomInfoManager 完成数据操作
     */
    override fun handleAction(context: Context?, action: Map<*, *>?,
                              operateManager: IBaseVoiceRoomOperateManager?,
                              voiceRoomInfoManager: VoiceRoomInfoManager?): Boolean {
        // Returns false in these cases: a null action, a busy operate manager on codes 1 and 8, an
        // unknown member on codes 5 and 6, an empty or unparsable game config on 11, and a gift
        // not addressed to the local user on 12. Unknown codes return whatever handleUnknownAction
        // returns. Every other path returns true, including one that throws inside the try. Codes
        // 2, 7 and 10 return before their work runs, so the result says nothing about that work.
        if (action == null) {
            Logger2.error(tag, "action is null")
            return false
        }
        // Lazy setup on the first call. The pool keeps two core threads and lets idle extra
        // threads go after 60 seconds. The handler also registers itself with
        // VoiceRoomPluginManager under its runtime class, and release undoes that registration. A
        // later call after release sets both up again.
        if (executor == null) {
            executor = ThreadPoolExecutor(2,
                    Math.max(2, Runtime.getRuntime().availableProcessors() * 2),
                    60, TimeUnit.SECONDS,
                    LinkedBlockingQueue(),
                    Executors.defaultThreadFactory(),
                    //丢弃被拒绝的任务
                    RejectedExecutionHandler { _, _ -> })
            VoiceRoomPluginManager.putPlugin(this.javaClass, this)
        }
        // Only the action code and the data map are used from here on; the same data map is passed
        // unchanged to the pool tasks and to handleUnknownAction.
        val actionType = MessageUtil.parseDataToInt(action, "action")
        val data = MessageUtil.parseDataToMap(action, "data")
        Logger2.debug(tag, "语音房间广播 action：$actionType ——data： $data")

        // The catch covers parsing and dispatch on this thread only. A number-format or other
        // error in a branch is logged, and the call still returns true. Tasks handed to the
        // executor run later, outside this try.
        try {
            when (actionType) {
                //广播关闭房间
                1 -> {
                    // Closing is refused while the operate manager reports busy, and false tells
                    // the caller the action was not handled. With no manager, the closing flag is
                    // simply not set.
                    Logger2.info(tag, "广播关闭房间")
                    if (operateManager != null && operateManager.isBusy) {
                        return false
                    }
                    operateManager?.setClosing(true)
                }
                2 -> {
                    // The work runs on the pool through StartActionTask, with the same data and
                    // managers. True is returned at once, before the task runs.
                    executor?.execute(StartActionTask(this, data, voiceRoomInfoManager, operateManager))
                    return true
                }

                //有人加入麦序队列
                3 -> {
                    // queueType 1 selects the mic line-up. Any other value selects the singer list
                    // in room type 4 and the order list elsewhere. The same split is used in code
                    // 4.
                    val queueType = MessageUtil.parseDataToInt(data, "queueType")
                    val queueData: ArrayList<Map<Any, Any>> = MessageUtil.parseDataToArrayList(data, "queueData")
                    //获取基础信息数据
                    val users = mutableListOf<BaseHunterInfoEntity>()
                    // Each user is added to users before any message work. So return@forEach below
                    // skips only the rest of this user's block, never the user itself.
                    queueData.forEach {
                        val user = parseHunterInfo(it)
                        users.add(user)
                        if (queueType == 2) {
                            // For queueType 2 outside room type 4, one public-screen message per
                            // joined user goes to removeMessage. Its code depends on the mic
                            // limit: 3 or 5 picks 1001006, anything else 1001004. The mic limit is
                            // read from VoiceRoomManager's room info manager, not from the
                            // voiceRoomInfoManager argument.
                            if (voiceRoomInfoManager?.getRoomBaseInfoEntity()?.voiceRoom?.roomType != 4.toString()) {
                                val messageWrap = VoiceRoomCustomMessageWrap()
                                messageWrap.isNeedToShow = true
                                messageWrap.isToSendNotify = false
                                val memberInfo = voiceRoomInfoManager?.getOperateEntity(user.user.bid)
                                messageWrap.memberInfo = memberInfo

                                if (VoiceRoomManager.getRoomInfoManager().getMicLimit() == 3 || VoiceRoomManager.getRoomInfoManager().getMicLimit() == 5) {
                                    operateManager?.removeMessage(1001006, messageWrap)
                                } else {
                                    operateManager?.removeMessage(1001004, messageWrap)
                                }
                                return@forEach
                            }
                        }
                        //K歌房
                        if (queueType == 2) {
                            // Reached with effect only in room type 4 for queueType 2, because the
                            // branch above ends the iteration in other rooms. Here the message
                            // code is 1001019.
                            if (voiceRoomInfoManager?.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                                val messageWrap = VoiceRoomCustomMessageWrap()
                                messageWrap.isNeedToShow = true
                                messageWrap.isToSendNotify = false
                                val memberInfo = voiceRoomInfoManager.getOperateEntity(user.user.bid)
                                messageWrap.memberInfo = memberInfo
                                operateManager?.removeMessage(1001019, messageWrap)
                            }
                        }
                    }
                    // users keeps the order of queueData and is handed over whole in one call
                    // after the loop.
                    if (queueType == 1) {
                        voiceRoomInfoManager?.putMicLineUpAll(users)
                    } else {
                        //K歌房
                        if (voiceRoomInfoManager?.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                            voiceRoomInfoManager?.putSingerUserAll(users)
                        } else {
                            voiceRoomInfoManager?.putOrderUserAll(users)
                        }
                    }

                    // One UI refresh is posted for each joined entry that is the local user, plus
                    // one unconditional refresh below. A join by the local user therefore posts
                    // two.
                    users.forEach {
                        if (it.user.bid == SkeletonDI.appCmp().accountManager.userId) {
                            EventBusHelper.post(VoiceRoomUpdateUIEvent())
                        }
                    }
                    EventBusHelper.post(VoiceRoomUpdateUIEvent())
                    //更新C位
                    EventBusHelper.post(CSingerSeatUpdateEvent())
                    // updateLineUp turns the text back into an int, so listeners get the raw
                    // queueType as lineUpType.
                    updateLineUp(queueType.toString())
                }
                //有人退出队列
                4 -> {
                    // queueData holds member ids. Each is turned to text before removal and before
                    // comparison, so the stored lists must use the same text form of the id.
                    val queueType = MessageUtil.parseDataToInt(data, "queueType")
                    val queueData: ArrayList<Long> = MessageUtil.parseDataToArrayList(data, "queueData")
                    queueData.forEach {
                        if (queueType == 1) {
                            voiceRoomInfoManager?.removeMicLineUp(it.toString())
                        } else {
                            //K歌房
                            if (voiceRoomInfoManager?.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                                voiceRoomInfoManager?.removeSingerUser(it.toString())
                            } else {
                                voiceRoomInfoManager?.removeOrderUser(it.toString())
                            }
                        }
                    }

                    // As in code 3, there is one extra refresh per entry that matches the local
                    // user, then one refresh for everyone.
                    queueData.forEach {
                        if (it.toString() == SkeletonDI.appCmp().accountManager.userId) {
                            EventBusHelper.post(VoiceRoomUpdateUIEvent())
                        }
                    }
                    EventBusHelper.post(VoiceRoomUpdateUIEvent())
                    //更新C位
                    EventBusHelper.post(CSingerSeatUpdateEvent())
                    updateLineUp(queueType.toString())

                }
                //有人上麦
                5 -> {
                    operateManager?.logMemberMap()
                    // The bid may arrive as a number or as text. A result <= 0 is taken to mean
                    // the numeric form was absent, and the text is parsed instead. Non-numeric
                    // text throws and ends in the catch below, after logMemberMap has already run.
                    var bid = MessageUtil.parseDataToLong(data, "bid")
                    if (bid <= 0) {
                        bid = MessageUtil.parseDataToString(data, "bid").toLong()
                    }

                    Logger2.info(tag, "广播用户上麦 上麦 bid = $bid")
                    // seatNumber is 1-based. A negative int read is treated as absent, and the
                    // text form is parsed instead; non-numeric text throws into the catch. seatPos
                    // stores seatNumber - 1, so seatNumber 1 becomes seatPos 0 and seatNumber 3
                    // becomes seatPos 2.
                    var seatNumber = MessageUtil.parseDataToInt(data, "seatNumber")
                    if (seatNumber < 0) {
                        seatNumber = MessageUtil.parseDataToString(data, "seatNumber").toInt()
                    }
                    val isSelfOp = MessageUtil.parseDataToInt(data, "isSelfOp")
                    // An unknown member ends the action with false. logMemberMap above has already
                    // been called by then.
                    val userInfo = voiceRoomInfoManager?.getOperateEntity(bid.toString())
                            ?: return false
                    // The seat is written on the entity that getOperateEntity returned, and every
                    // seat check below reads seatPos from that entity.
                    userInfo.roomMemberEntity.seatPos = seatNumber - 1

                    // When the local user takes a seat, a UI refresh is posted with
                    // needUpdateSeats set so the seat views are redrawn.
                    if (SkeletonDI.appCmp().accountManager.userId == (userInfo.roomMemberEntity?.bid ?: "")) {
                        //刷新麦序身份状态
                        val uiEvent = VoiceRoomUpdateUIEvent()
                        uiEvent.needUpdateSeats = true
                        EventBusHelper.post(uiEvent)
                    }

                    // seatPos 0 gives the member role 3. In room type 5, a line-up update with
                    // lineUpType 2 is also posted.
                    if (userInfo.roomMemberEntity.seatPos == 0) {
                        voiceRoomInfoManager.setMemberRole(userInfo.roomMemberEntity.bid, 3)
                        if (TextUtils.equals(voiceRoomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomType, 5.toString())) {
                            val updateEvent = VoiceRoomLineUpdateEvent()
                            updateEvent.lineUpType = 2
                            EventBusHelper.post(updateEvent)
                        }
                    }

                    // For the local user, seatPos 1 turns one-key off. A seatPos above 1 keeps
                    // one-key only if isOneKeyForCurrentHost reports true.
                    if (userInfo.roomMemberEntity.seatPos == 1) {
                        if (userInfo.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.userId) {
                            VoiceRoomOneKeyManager.getInstance().setOneKey(false)
                        }
                    }

                    if (userInfo.roomMemberEntity.seatPos > 1) {
                        if (userInfo.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.userId) {
                            VoiceRoomOneKeyManager.getInstance().updateOneKey(VoiceRoomOneKeyManager.getInstance().isOneKeyForCurrentHost())
                        }
                    }

                    // A member with roleType 0 on seatPos 1 becomes role -1. Code 6 turns -1 back
                    // into 0 when that seat is left.
                    if (userInfo.roomMemberEntity.seatPos == 1 && userInfo.roomMemberEntity.roleType == 0) {
                        voiceRoomInfoManager.setMemberRole(userInfo.roomMemberEntity.bid, -1)
                    }
                    //K歌房处理C位逻辑
                    if (userInfo.roomMemberEntity.seatPos == 2) {
                        if (voiceRoomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                            EventBusHelper.post(CSingerSeatUpdateEvent())
                            if (!MusicManager.getInstance().isLooping) {
                                if (MusicManager.getInstance().isPlaying() && SkeletonDI.appCmp().accountManager.userId == (userInfo.roomMemberEntity?.bid ?: "")) {
                                    MusicManager.getInstance().stop()
                                }
                            }
                        }
                    }

                    //公屏提示
                    if (voiceRoomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomType != 4.toString()) {
                        //广播上麦
                        val messageWrap = VoiceRoomCustomMessageWrap()
                        // Outside room type 4, the join is shown with code 1001002. The entry
                        // comes from a fresh getOperateEntity lookup, and its seatPos is set again
                        // from seatNumber.
                        messageWrap.isNeedToShow = true
                        messageWrap.isToSendNotify = false
                        messageWrap.memberInfo = voiceRoomInfoManager.getOperateEntity(bid.toString())
                        messageWrap.memberInfo?.roomMemberEntity?.seatPos = seatNumber - 1
                        operateManager?.removeMessage(1001002, messageWrap)
                    }
                    // Presenter2 managers clear their favor state. Delegate managers get the
                    // 1-based seatNumber, not seatPos.
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        operateManager.clearFavor()
                    }
                    if (operateManager is VoiceRoomOperateDelegate) {
                        operateManager.applySelfSeatState(bid.toString(), seatNumber)
                    }
                }
                //有人下麦
                6 -> {
                    operateManager?.logMemberMap()
                    var bid = MessageUtil.parseDataToLong(data, "bid")
                    if (bid <= 0) {
                        bid = MessageUtil.parseDataToString(data, "bid").toLong()
                    }
                    Logger2.info(tag, "广播用户下麦 下麦bid $bid")
                    // Here seatNumber is read as text first. When that text is null or empty, it
                    // is read as an int and turned to text. Every later use calls toInt, which
                    // throws on non-numeric text and sends the action to the catch.
                    var seatNumber = MessageUtil.parseDataToString(data, "seatNumber")
                    if (seatNumber.isNullOrEmpty()) {
                        seatNumber = MessageUtil.parseDataToInt(data, "seatNumber").toString()
                    }
                    val isSelfOp = MessageUtil.parseDataToInt(data, "isSelfOp")

                    val userInfo = voiceRoomInfoManager?.getOperateEntity(bid.toString())
                            ?: return false
                    // isLeaveBySelf is true only when isSelfOp is 1. For the local user it decides
                    // whether the mic sync and the toast below run.
                    userInfo.roomMemberEntity.isLeaveBySelf = (isSelfOp == 1)
                    userInfo.roomMemberEntity.seatPos = seatNumber.toInt() - 1
                    // Leaving seat 0 calls syncMicState. The local user also loses real-host status
                    // and takes the room mode as role. Other users get back their original role (getOriginalRoleType).
                    if (userInfo.roomMemberEntity.seatPos == 0) {
                        operateManager?.syncMicState()
                        if (SkeletonDI.appCmp().accountManager.userId == (userInfo.roomMemberEntity?.bid ?: "")) {
                            voiceRoomInfoManager.setRealHost(false)
                            voiceRoomInfoManager.setMemberRole(userInfo.roomMemberEntity.bid, VoiceRoomManager.getRoomInfoManager().getRoomMode())
                        } else {
                            voiceRoomInfoManager.setMemberRole(userInfo.roomMemberEntity.bid, VoiceRoomManager.getRoomInfoManager().getOriginalRoleType(userInfo.roomMemberEntity?.bid ?: ""))
                        }
                        if (TextUtils.equals(voiceRoomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomType, 5.toString())) {
                            val updateEvent = VoiceRoomLineUpdateEvent()
                            updateEvent.lineUpType = 2
                            EventBusHelper.post(updateEvent)
                        }
                    }
                    // Room type 4 posts the lineUpType 2 update when seatPos 1 is left. The seat 0
                    // block above posts it in room type 5.
                    if (userInfo.roomMemberEntity.seatPos == 1) {
                        if (voiceRoomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                            val updateEvent = VoiceRoomLineUpdateEvent()
                            updateEvent.lineUpType = 2
                            EventBusHelper.post(updateEvent)
                        }
                    }

                    // Handles the local user leaving a seat. If someone else removed them from
                    // seatNumber 1 or higher, syncMicState runs when one-key checkExpired reports
                    // true. A toast then names the seat, and seatNumber 3 in room type 4 counts as
                    // the C seat. One-key reset, stopping non-looping music and the seat refresh
                    // happen whether or not the leave was self-initiated. After a removal from
                    // seatNumber 1, syncMicState can run twice: once in the seat 0 block and once
                    // here.
                    if (SkeletonDI.appCmp().accountManager.userId == (userInfo.roomMemberEntity?.bid ?: "")) {
                        if (!userInfo.roomMemberEntity.isLeaveBySelf && seatNumber.toInt() >= 1) {
                            if (VoiceRoomOneKeyManager.getInstance().checkExpired() && operateManager != null) {
                                operateManager.syncMicState()
                            }
                        }
                        if (!userInfo.roomMemberEntity.isLeaveBySelf && seatNumber.toInt() >= 1) {
                            if (seatNumber.toInt() == 3 && voiceRoomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                                operateManager?.showToast("你已经被抱下C位了哦~")
                            } else {
                                operateManager?.showToast("你已经被抱下麦了哦~")
                            }
                        }
                        //下麦默认关闭一键送礼
                        VoiceRoomOneKeyManager.getInstance().reset()
                        if (!MusicManager.getInstance().isLooping) {
                            if (MusicManager.getInstance().isPlaying()) {
                                MusicManager.getInstance().stop()
                            }
                        }
                        val uiEvent = VoiceRoomUpdateUIEvent()
                        uiEvent.needUpdateSeats = true
                        EventBusHelper.post(uiEvent)
                    }
                    // Leaving seat 1 calls syncMicState here, separately from the seat 0 call
                    // above.
                    if (userInfo.roomMemberEntity.seatPos == 1) {
                        if (operateManager != null) {
                            operateManager.syncMicState()
                        }
                    }

                    // Reverses code 5: a member with role -1 leaving seatPos 1 goes back to role
                    // 0.
                    if (userInfo.roomMemberEntity.seatPos == 1 && userInfo.roomMemberEntity.roleType == -1) {
                        voiceRoomInfoManager.setMemberRole(userInfo.roomMemberEntity.bid, 0)
                    }

                    // Outside room type 4, the leave is shown with code 1001003, built the same
                    // way as code 5's join entry.
                    if (voiceRoomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomType != 4.toString()) {
                        //广播下麦
                        val messageWrap = VoiceRoomCustomMessageWrap()
                        messageWrap.isNeedToShow = true
                        messageWrap.isToSendNotify = false
                        messageWrap.memberInfo = voiceRoomInfoManager.getOperateEntity(bid.toString())
                        messageWrap.memberInfo?.roomMemberEntity?.seatPos = seatNumber.toInt() - 1
                        operateManager?.removeMessage(1001003, messageWrap)
                    }
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        operateManager.clearFavor()
                    }
                    // Delegate managers build a notice for the member who left, identified by the
                    // bid as text.
                    if (operateManager is VoiceRoomOperateDelegate) {
                        operateManager.buildNoticeMessage(bid.toString())
                    }
                }
                //有人进入房间
                7 -> {

                    // This runs on the pool. The check-then-add below is inside synchronized on
                    // this handler, so two enter tasks from this handler for the same bid cannot
                    // both pass the null check.
                    executor?.execute(
                            Runnable {
                                // Bids of the top three contributors, or empty text where the rank
                                // list is shorter. The elvis binds before the comparison, so a
                                // missing list counts as size 0. They are read from
                                // VoiceRoomManager's room info manager, not from the argument.
                                val rank1BidList = if (VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.size ?: 0 > 0) VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.get(0)?.bid else ""
                                val rank2BidList = if (VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.size ?: 0 > 1) VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.get(1)?.bid else ""
                                val rank3BidList = if (VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.size ?: 0 > 2) VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.get(2)?.bid else ""

                                val user = parseOperateEntity(data, voiceRoomInfoManager)
                                // enterRoomSort is the enter time in epoch seconds, truncated to
                                // Int.
                                user.roomMemberEntity.enterRoomSort = (System.currentTimeMillis() / 1000L).toInt()

                                SLog.i(tag, "用户进入房间 bid = ${user.roomMemberEntity.bid}")
                                // The local user's own enter broadcast is ignored, and so is any
                                // member who is already present.
                                if (user.roomMemberEntity.bid != SkeletonDI.appCmp().accountManager.userId) {
                                    synchronized(this@BaseVoiceRoomActionHandler) {
                                    if (voiceRoomInfoManager?.getOperateEntity(user.roomMemberEntity.bid) == null) {
                                        // The enter message appears only when nobilityInfo was
                                        // sent and allowInvisibleInVoiceRoom is 0.
                                        // parseOperateEntity leaves nobilityInfo unset when its
                                        // map is absent, so such members show no message.
                                        if (user.roomMemberEntity?.nobilityInfo != null && user.roomMemberEntity?.nobilityInfo?.allowInvisibleInVoiceRoom == 0) {
                                            //广播新用户进入房间
                                            val messageWrap = VoiceRoomCustomMessageWrap()
                                            messageWrap.isNeedToShow = true
                                            messageWrap.isToSendNotify = false
                                            messageWrap.memberInfo = user
                                            operateManager?.removeMessage(1001008, messageWrap)
                                        }
                                        // level is Long text from parseOperateEntity. Text that
                                        // does not fit an Int counts as 0, so such members never
                                        // get the level-based entrance.
                                        val userLevel = user.roomMemberEntity.level.toIntOrNull() ?: 0

                                        // Entrance animations are chosen by the first match. A
                                        // nobility level of 4 or more uses a generated control
                                        // with fromVipOrContribute 0 and queueWeight 100000000,
                                        // but only if the member is not invisible. An invisible
                                        // member at level 4 or more gets no animation at all and
                                        // never reaches the rank or level checks. Other members
                                        // animate if they are among the top three contributors, or
                                        // if their level is at least
                                        // VoiceRoomVipEnterAnimateManager.limit.
                                        if ((user.roomMemberEntity?.nobilityInfo?.nobilityLevel
                                                        ?: 0) >= 4) {
                                            if (user.roomMemberEntity?.nobilityInfo != null && user.roomMemberEntity?.nobilityInfo?.allowInvisibleInVoiceRoom == 0) {
                                                //富豪座驾 贵族座驾
                                                val showQueueCtrlEntity = ShowQueueCtrlEntity()
                                                // expire is now plus 1000 seconds. The fade and
                                                // hover fields all get 1000, matching the defaults
                                                // parseOperateEntity uses for them.
                                                showQueueCtrlEntity.expire = ((System.currentTimeMillis() / 1000) + 1000).toInt()
                                                showQueueCtrlEntity.fadeInSeconds = 1000
                                                showQueueCtrlEntity.fadeOutSeconds = 1000
                                                showQueueCtrlEntity.hoverSeconds = 1000
                                                showQueueCtrlEntity.fromVipOrContribute = 0
                                                showQueueCtrlEntity.queueWeight = 100000000

                                                user.roomMemberEntity?.showQueueCtrl = showQueueCtrlEntity
                                                VoiceRoomVipEnterAnimateManager.instance.addVip(user.roomMemberEntity)
                                            }
                                        } else {
                                            // A plain case-sensitive text match against the three
                                            // rank bids. An empty rank entry never matches,
                                            // because parseOperateEntity always produces a numeric
                                            // bid.
                                            if (rank1BidList.equals(user.roomMemberEntity.bid, ignoreCase = false)
                                                    || rank2BidList.equals(user.roomMemberEntity.bid, ignoreCase = false)
                                                    || rank3BidList.equals(user.roomMemberEntity.bid, ignoreCase = false)) {
                                                //增加页面效果 VIP，贡献榜座驾
                                                if (user.roomMemberEntity?.showQueueCtrl == null) {
                                                    val showQueueCtrlEntity = ShowQueueCtrlEntity()
                                                    showQueueCtrlEntity.expire = ((System.currentTimeMillis() / 1000) + 1000).toInt()
                                                    showQueueCtrlEntity.fadeInSeconds = 1000
                                                    showQueueCtrlEntity.fadeOutSeconds = 1000
                                                    showQueueCtrlEntity.hoverSeconds = 1000
                                                    showQueueCtrlEntity.fromVipOrContribute = 1
                                                    user.roomMemberEntity.showQueueCtrl = showQueueCtrlEntity
                                                }

                                                VoiceRoomVipEnterAnimateManager.instance.addVip(user.roomMemberEntity)
                                            } else {
                                                if (userLevel >= VoiceRoomVipEnterAnimateManager.limit) {
                                                    //VIP 普通座驾
                                                    VoiceRoomVipEnterAnimateManager.instance.addVip(user.roomMemberEntity)
                                                }
                                            }
                                        }
                                        // The member is added and EnterVoiceRoomEvent is posted
                                        // only inside the not-yet-present branch, so a repeated
                                        // enter for the same bid does nothing.
                                        voiceRoomInfoManager?.addMember(user)
                                        EventBusHelper.post(EnterVoiceRoomEvent(user.roomMemberEntity.bid))
                                    }
                                    }
                                }
                            }
                    )
                }
                //主播修改房间属性
                8 -> {
                    // Same busy refusal as code 1. Otherwise the black list that was sent is
                    // passed to setBlackList.
                    if (operateManager != null && operateManager.isBusy) {
                        return false
                    }
                    val blackList = MessageUtil.parseDataToListString(data, "blackList")
                    voiceRoomInfoManager?.setBlackList(blackList)
                }
                //房间保活
                9 -> {
                    Logger2.info(tag, "data = $data")
                    // The keep event is built and posted on this thread. buildKeepEvent also
                    // writes the room name and icon back into the room info.
                    EventBusHelper.post(buildKeepEvent(data, voiceRoomInfoManager))
                }
                //有人送礼
                10 -> {
                    Logger2.info(tag, "data = $data")
                    // Parsing and dispatch run on the pool, and true is returned before the gift
                    // is processed.
                    executor?.execute(Runnable {
                        //解析对象
                        val giftEntity = parseGiftLine(data)

                        //如果是有价value
                        if ((giftEntity.gift?.type ?: 0) == 0) {
                            val value = (giftEntity.gift?.price ?: 0) * (giftEntity.sendGift?.giftNum ?: 0)
                            EventBusHelper.post(VoiceRoomGiftValueChangeEvent(value.toInt()))
                        }

                        // Gifts sent by the local user reach pushGift only if they are auction
                        // gifts. Those are also added to the chat list as a local message built by
                        // createGiftMessage. Gifts from anyone else always reach pushGift.
                        if (giftEntity.sendGift?.sendBid == SkeletonDI.appCmp().accountManager.userId) {
                            if (giftEntity.isAuctionGift == 0) {
                                return@Runnable
                            }
                            val cocosMessage = createGiftMessage(giftEntity)
                            val currentUser = RoomMessagePacker.getCurrentUser()
                            CoreProxy.getService(MessagePlugin::class.java).addMessage(MessageInfo(currentUser, cocosMessage), true)
                        }
                        VoiceRoomGiftLineManager.getInstance().pushGift(giftEntity)
                    })

                    return true
                }
                //小游戏开始
                11 -> {
                    // extConfig is turned to text and parsed as JSON, so a missing key yields the
                    // text "null". A null or empty result returns false without changing any
                    // setting.
                    val extConfigListStr = data["extConfig"].toString()
                    Logger2.info(tag, "extConfigListStr = $extConfigListStr")
                    val extConfigEntityList: List<VoiceRoomGameConfigEntity>? = SkeletonDI.appCmp().jsonParser.fromJson(extConfigListStr, GiftLineGameConfigListCallback())
                    if (extConfigEntityList.isNullOrEmpty()) {
                        Logger2.warn(tag, "toggle dice game 解析失败")
                        return false
                    }
                    // type 1 is forwarded as a room setting change, with its value. Types 2 and 3
                    // post a dispatch icon refresh. Other types are ignored.
                    for (config in extConfigEntityList) {

                        if (config.type == 1) {
                            operateManager?.onRoomSettingChanged(config.type, config.value)
                        }
                        if (config.type == 2 || config.type == 3) {
                            EventBusHelper.post(VoiceRoomDispatchIconRefreshEvent())
                        }
                    }
                }
                12 -> {
                    // The gift is parsed before the audience check. It is shown only if bidList
                    // names the local user; otherwise false is returned.
                    val sendGift = parseGift(data)
                    val bidList = MessageUtil.parseDataToListString(data, "bidList")
                    if (bidList.isNullOrEmpty() || !bidList.contains(SkeletonDI.appCmp().accountManager.userId)) {
                        return false
                    } else {
                        operateManager?.showGift(sendGift)
                    }
                }
                13 -> {
                    // Codes 13 to 18 act only for a VoiceRoomOperatePresenter2 manager. With any
                    // other manager they do nothing and return true.
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        val currentProgress = MessageUtil.parseDataToInt(data, "currentProgress")
                        val timeStamp = MessageUtil.parseDataToInt(data, "timeStamp")
                        // roundId is read as text here through parseRoundId. It sets the
                        // MakeFriendRoomManager level before the rank update.
                        val roundId = parseRoundId(data)
                        val durationTime = MessageUtil.parseDataToInt(data, "durationTime")
                        MakeFriendRoomManager.INSTANCE.setLevel(roundId)
                        operateManager.updateFavorRank(roundId, currentProgress, durationTime, timeStamp)
                    }
                }
                14 -> {
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        val bid = MessageUtil.parseDataToLong(data, "bid").toString()
                        val score = MessageUtil.parseDataToString(data, "score")
                        val scoreFormat = MessageUtil.parseDataToString(data, "scoreFormat")
                        val roundId = MessageUtil.parseDataToInt(data, "roundId")
                        val timeStamp = MessageUtil.parseDataToLong(data, "timeStamp")
                        // lastTimeStamp is shared with code 15, so a detail or score event older
                        // than the newest accepted one is dropped. With lastTimeStamp at 100, a
                        // stamp of 99 is ignored and 100 is applied. score must be numeric text,
                        // or toInt throws into the catch.
                        if (timeStamp >= lastTimeStamp) {
                            operateManager.showFavorDetail(roundId, bid, score.toInt(), scoreFormat, timeStamp)
                            lastTimeStamp = timeStamp
                        }
                    }
                }
                15 -> {
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        val roundId = MessageUtil.parseDataToInt(data, "roundId")
                        val timeStamp = MessageUtil.parseDataToLong(data, "timeStamp")
                        if (timeStamp >= lastTimeStamp) {
                            operateManager.showFavorScore(roundId)
                            lastTimeStamp = timeStamp
                        }
                    }
                }
                //投票信息
                16 -> {
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        val roundId = MessageUtil.parseDataToInt(data, "roundId")
                        val bid = MessageUtil.parseDataToLong(data, "bid").toString()
                        // chooseBid is read as a number and passed on as voiceBid in text form.
                        val voiceBid = MessageUtil.parseDataToLong(data, "chooseBid").toString()
                        operateManager.showFavorMessage(roundId, bid, voiceBid)
                    }
                }
                //投票记录
                17 -> {
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        val roundId = MessageUtil.parseDataToInt(data, "roundId")
                        val bid = MessageUtil.parseDataToLong(data, "bid").toString()
                        val toBid = MessageUtil.parseDataToLong(data, "toBid").toString()
                        val toBidScore = MessageUtil.parseDataToInt(data, "toBidScore")
                        val toBidScoreFormat = MessageUtil.parseDataToString(data, "toBidScoreFormat")
                        val timeStamp = MessageUtil.parseDataToLong(data, "timeStamp")
                        // Each hatBidList item is passed on as its text form; the whole list is
                        // also logged as JSON.
                        val hatBidList = MessageUtil.parseDataToList<Any>(data, "hatBidList")
                        Logger2.info("帽子变化", SkeletonDI.appCmp().jsonParser.toJson(hatBidList) + ";")
                        operateManager.showFavorRecord(roundId, bid, toBid, toBidScore, toBidScoreFormat.toString(), timeStamp, hatBidList.map { it.toString() })
                    }
                }
                //滑动到特定轮回
                18 -> {
                    if (operateManager is VoiceRoomOperatePresenter2) {
                        val roundId = MessageUtil.parseDataToInt(data, "roundId")
                        operateManager.scrollToFavor(roundId)
                    }
                }
                //亲密度信息
                19 -> {
                    val intimateItemEntityList = mutableListOf<IntimateItemEntity>()
                    val userInfoData = MessageUtil.parseDataToMap(data, "user")
                    // Each intimate entry supplies a level and a toBid; other fields are not read.
                    val intimateDataList: ArrayList<Map<Any, Any>> = MessageUtil.parseDataToArrayList(data, "intimate")
                    intimateDataList.forEach {
                        val toBid = MessageUtil.parseDataToString(it, "toBid")
                        val level = MessageUtil.parseDataToInt(it, "level")
                        intimateItemEntityList.add(IntimateItemEntity(level, toBid))
                    }

                    val userInfo = BaseUserInfo()
                    userInfo.levelIcon = MessageUtil.parseDataToString(userInfoData, "levelIcon")
                    userInfo.isHunter = MessageUtil.parseDataToInt(userInfoData, "isHunter")
                    val gender = MessageUtil.parseDataToString(userInfoData, "gender")
                    // gender is read as text, or as an int when the text is empty. toInt then
                    // throws on non-numeric text.
                    userInfo.gender = (if (gender.isNullOrEmpty()) MessageUtil.parseDataToInt(userInfoData, "gender").toString() else gender).toInt()
                    userInfo.nickname = MessageUtil.parseDataToString(userInfoData, "nickname")
                    var bid = MessageUtil.parseDataToString(userInfoData, "bid")
                    // bid falls back to its numeric form when the text is null or empty. That bid
                    // is also the key for the member lookup below.
                    if (bid.isNullOrEmpty()) {
                        bid = MessageUtil.parseDataToLong(userInfoData, "bid").toString()
                    }
                    userInfo.bid = bid
                    userInfo.portraits = PortraitsEntity()
                    val portraits = MessageUtil.parseDataToMap(userInfoData, "portraits")
                    userInfo.portraits.normal_80 = MessageUtil.parseDataToString(portraits, "normal_80")
                    userInfo.portraits.normal_140 = MessageUtil.parseDataToString(portraits, "normal_140")
                    userInfo.portraits.normal_160 = MessageUtil.parseDataToString(portraits, "normal_160")
                    userInfo.portraits.normal_220 = MessageUtil.parseDataToString(portraits, "normal_220")
                    userInfo.portraits.normal_1000 = MessageUtil.parseDataToString(portraits, "normal_1000")

                    // The sender's member entry decides visibility. Only allowInvisibleInVoiceRoom
                    // equal to 1 suppresses the dialog, so an unknown sender, or one without
                    // nobilityInfo, still gets it.
                    val userOperateEntity = voiceRoomInfoManager?.getOperateEntity(bid)

                    if (userOperateEntity?.roomMemberEntity?.nobilityInfo?.allowInvisibleInVoiceRoom != 1) {
                        intimateItemEntityList.forEach {
                            //弹窗
                            if (it.toBid == SkeletonDI.appCmp().accountManager.userId && voiceRoomInfoManager?.isLocked() == true && it.level >= 3) {
                                EventBusHelper.post(IntimateDialogEvent(it.level, userInfo.bid, userInfo.nickname, userInfo.getPortraitUrl(3)))
                            }
                        }
                    }
                }
                //插队开启
                20 -> {
                    // Codes 20 to 23 pass lineType and their parsed fields straight to the operate
                    // manager.
                    val lineType = MessageUtil.parseDataToInt(data, "lineType")
                    operateManager?.onCutLineEnabled(lineType)
                }
                //插队暂停
                21 -> {
                    val lineType = MessageUtil.parseDataToInt(data, "lineType")
                    val lefTime = MessageUtil.parseDataToInt(data, "leftTime")
                    operateManager?.onCutLinePaused(lineType, lefTime)
                }
                //插队礼物变化
                22 -> {
                    val lineType = MessageUtil.parseDataToInt(data, "lineType")
                    val giftData = MessageUtil.parseDataToMap(data, "gift")
                    val giftId = MessageUtil.parseDataToString(giftData, "giftId")
                    val giftName = MessageUtil.parseDataToString(giftData, "giftName")
                    val giftIcons = MessageUtil.parseDataToMap(giftData, "giftIcons")
                    // price must be numeric text, or toInt throws and the catch logs it. Only the
                    // small png icon is passed on.
                    val price = MessageUtil.parseDataToString(giftData, "price").toInt()
                    val changeType = MessageUtil.parseDataToInt(data, "changeType")
                    val pngS = MessageUtil.parseDataToString(giftIcons, "pngS")
                    operateManager?.onCutLineGiftChanged(lineType, changeType, giftId, giftName, price, pngS)
                }
                //插队
                23 -> {
                    val fromBid = MessageUtil.parseDataToString(data, "bid")
                    val toBid = MessageUtil.parseDataToString(data, "beCutInLineBid")
                    val lineType = MessageUtil.parseDataToInt(data, "lineType")
                    operateManager?.onLineUpdate(fromBid, toBid, lineType)
                }
                //表情
                24 -> {
                    // bid names the sender. guardLevel is read as an int and passed on as text.
                    val bid = MessageUtil.parseDataToString(data, "bid")
                    val expression = MessageUtil.parseDataToMap(data, "expressEntity")
                    val guardLevel = MessageUtil.parseDataToInt(data, "guardLevel").toString()
                    //防止自己发表情
                    if (SkeletonDI.appCmp().accountManager.userId != bid && expression != null) {
                        // Senders that are not in the member list are dropped without any message
                        // or event.
                        val operateEntity = voiceRoomInfoManager?.getOperateEntity(bid)
                        if (operateEntity != null) {
                            val facialExpressionEntity = VoiceRoomExpressEntity()
                            facialExpressionEntity.expressType = MessageUtil.parseDataToInt(expression, "expressType", 0)
                            facialExpressionEntity.dynamicPic = MessageUtil.parseDataToString(expression, "dynamicPic") ?: ""
                            facialExpressionEntity.staticPic = MessageUtil.parseDataToString(expression, "staticPic") ?: ""
                            val messageWrap = VoiceRoomCustomMessageWrap()
                            messageWrap.isNeedToShow = true
                            messageWrap.isToSendNotify = false
                            messageWrap.memberInfo = operateEntity
                            messageWrap.faceEntity = facialExpressionEntity
                            messageWrap.guardLevel = guardLevel
                            // The public-screen entry (code 1001022) is added only if
                            // expressAuthConfig is 0 or absent; the elvis binds before ==.
                            // VoiceRoomFaceEvent is posted either way.
                            if (voiceRoomInfoManager?.getRoomBaseInfoEntity()?.voiceRoom?.expressAuthConfig
                                            ?: 0 == 0) {
                                val chatActionManager = operateManager
                                chatActionManager?.removeMessage(1001022, messageWrap)
                            }
                            EventBusHelper.post(VoiceRoomFaceEvent(bid, facialExpressionEntity))
                        }
                    }
                }
                25 -> {
                    Logger2.debug("Rivo", "BaseVoiceRoomActionHandler 排队列表守护等级不够")
                    // bids are passed to a Delegate manager; other managers ignore this code, and
                    // code 26 follows the same rule.
                    val bids: ArrayList<Long> = MessageUtil.parseDataToArrayList(data, "bids")
                    if (operateManager is VoiceRoomOperateDelegate) {
                        operateManager.refreshLineUp(bids)
                    }
                }
                26 -> {
                    Logger2.debug("Rivo", "BaseVoiceRoomActionHandler 麦位上列表守护等级不够")
                    val bids: ArrayList<Long> = MessageUtil.parseDataToArrayList(data, "bids")
                    if (operateManager is VoiceRoomOperateDelegate) {
                        operateManager.refreshWaitingQueue(bids)
                    }
                }
                27 -> {
                    //更新话题
                    val topic = MessageUtil.parseDataToString(data, "topic")
                    if (operateManager is VoiceRoomOperateDelegate) {
                        operateManager.onTopicChanged(topic)
                    }
                }
                //贵族弹幕
                28 -> {
                    // Danmaku from the local user, or from a sender not in the member list, is
                    // dropped.
                    val bid = MessageUtil.parseDataToString(data, "bid")
                    val content = MessageUtil.parseDataToString(data, "content")
                    val rank = MessageUtil.parseDataToInt(data, "rank")
                    if (SkeletonDI.appCmp().accountManager.userId != bid) {
                        val operateEntity = voiceRoomInfoManager?.getOperateEntity(bid)
                        if (operateEntity != null) {
                            EventBusHelper.post(NoBilityDanmakuEvent(bid, content, rank, operateEntity))
                        }
                    }
                }
                //火箭状态
                29 -> {
                    // rocketId defaults to empty text; the other fields are posted exactly as
                    // parsed.
                    val launchStatus = MessageUtil.parseDataToInt(data, "launchStatus")
                    val countdown = MessageUtil.parseDataToInt(data, "countdown")
                    val giftScore = MessageUtil.parseDataToInt(data, "giftScore")
                    val rocketType = MessageUtil.parseDataToInt(data, "rocketType")
                    val rocketId = MessageUtil.parseDataToString(data, "rocketId") ?: ""
                    EventBusHelper.post(VoiceRoomRocketChangeEvent(launchStatus, countdown, giftScore, rocketType, rocketId))
                }
                //火箭倒计时
                30 -> {
                    val countdown = MessageUtil.parseDataToInt(data, "countdown")
                    EventBusHelper.post(VoiceRoomRocketCountEvent(countdown))
                }
                //插件状态
                31 -> {
                    val pluginTypeId = MessageUtil.parseDataToInt(data, "pluginTypeId")
                    val pluginName = MessageUtil.parseDataToString(data, "pluginName")
                    val state = MessageUtil.parseDataToInt(data, "state")
                    val timeStamp = MessageUtil.parseDataToLong(data, "timeStamp")
                    EventBusHelper.post(VoiceRoomPluginEvent(pluginName, pluginTypeId, state))
                }
                //拍卖配置
                33 -> {
                    // The auction config applies only if roomId matches the current room's id as
                    // text.
                    if (VoiceRoomManager.getRoomInfoManager().getRoomId() == MessageUtil.parseDataToString(data, "roomId")) {
                        val auctionMinLimit = MessageUtil.parseDataToInt(data, "auctionMinLimit")
                        val auctionGroup = MessageUtil.parseDataToInt(data, "auctionGroup")
                        AuctionManager.instance.setMinGiftCountAndGroup(auctionMinLimit, auctionGroup)
                        EventBusHelper.post(AuctionConfigChangeEvent())
                    }
                }
                //拍卖出价
                35 -> {
                    if (VoiceRoomManager.getRoomInfoManager().getRoomId() == MessageUtil.parseDataToString(data, "roomId")) {
                        val entrancePrice = MessageUtil.parseDataToInt(data, "minOfferPrice")
                        val currentOfferPrice = MessageUtil.parseDataToInt(data, "currentOfferPrice")
                        val topGifCount = MessageUtil.parseDataToInt(data, "topGiftCnt")
                        AuctionManager.instance.topGiftCount = topGifCount
                        // oldStage is captured before changeStage(2), so the stage event carries
                        // both the previous stage and the new one.
                        val oldStage = AuctionManager.instance.currentStage
                        AuctionManager.instance.changeStage(2)
                        EventBusHelper.post(AuctionStageChangeEvent(oldStage, 2))
                        EventBusHelper.post(AuctionOfferPriceEvent(MessageUtil.parseDataToString(data, "roomId"), entrancePrice, currentOfferPrice))
                    }
                }
                50 -> {
                    // Codes 50 to 55 and 58 only post auction events. Code 55 sends "0" as the bid
                    // when none is given.
                    EventBusHelper.post(AuctionStartCountDownEvent())
                }
                51 -> {
                    EventBusHelper.post(AuctionClearJoinListEvent())
                }
                52 -> {
                    val auctionId = MessageUtil.parseDataToInt(data, "auctionId")
                    val status = MessageUtil.parseDataToInt(data, "status")
                    val giftIcon = MessageUtil.parseDataToString(data, "giftIcon")
                    val giftNum = MessageUtil.parseDataToInt(data, "giftNum")
                    val nickName = MessageUtil.parseDataToString(data, "nickname")
                    val portraitUrl = MessageUtil.parseDataToString(data, "portraitUrl")
                    EventBusHelper.post(AuctionPublishEvent(auctionId.toString(), status, giftIcon, giftNum, nickName, portraitUrl))
                }
                53 -> {
                    EventBusHelper.post(AuctionAbortEvent())
                }
                54 -> {
                    EventBusHelper.post(AuctionFinishEvent())
                }
                55 -> {
                    EventBusHelper.post(AuctionBeginEvent(MessageUtil.parseDataToString(data, "auctionId"), MessageUtil.parseDataToString(data, "bid") ?: "0"))
                }
                //申请列表变化
                56 -> {
                    // Ids are read as text and, only when that is null, as an int turned to text.
                    // Empty text is kept as it is.
                    var auctionAuctionId = MessageUtil.parseDataToString(data, "auctionAuditId")
                    if (auctionAuctionId == null) {
                        auctionAuctionId = MessageUtil.parseDataToInt(data, "auctionAuditId").toString()
                    }
                    var bid = MessageUtil.parseDataToString(data, "bid")
                    if (bid == null) {
                        bid = MessageUtil.parseDataToInt(data, "bid").toString()
                    }
                    val isNew = MessageUtil.parseDataToInt(data, "isNew")
                    // isNew 0 adds the bid to the apply list, and any other value removes it. Code
                    // 57 does the same for the auction list.
                    if (isNew == 0) {
                        AuctionManager.instance.addApplyBid(bid)
                    } else {
                        AuctionManager.instance.removeApplyBid(bid)
                    }
                    Logger2.debug("AuctionEvent", "申请列表变化 auctionAuctionId ${auctionAuctionId} bid ${bid} isNew ${isNew}")
                    EventBusHelper.post(AuctionApplyListChangeEvent(auctionAuctionId, bid, isNew))
                }
                //拍卖列表变化
                57 -> {
                    var auctionId = MessageUtil.parseDataToString(data, "auctionId")
                    if (auctionId == null) {
                        auctionId = MessageUtil.parseDataToInt(data, "auctionId").toString()
                    }
                    var bid = MessageUtil.parseDataToString(data, "bid")
                    if (bid == null) {
                        bid = MessageUtil.parseDataToInt(data, "bid").toString()
                    }
                    val isNew = MessageUtil.parseDataToInt(data, "isNew")
                    Logger2.debug("AuctionEvent", "拍卖列表变化 auctionId ${auctionId} bid ${bid} isNew ${isNew}")
                    if (isNew == 0) {
                        AuctionManager.instance.addBid(bid)
                    } else {
                        AuctionManager.instance.removeBid(bid)
                    }
                    EventBusHelper.post(AuctionWaitingListChangeEvent(auctionId, bid, isNew))
                }
                58 -> {
                    EventBusHelper.post(AuctionResetEvent())
                }
                66 -> {
                    // The room named in content is opened by tag only on the device of the user
                    // named by bid.
                    val url = MessageUtil.parseDataToString(data, "content") ?: ""
                    val bid = MessageUtil.parseDataToString(data, "bid") ?: ""
                    if (SkeletonDI.accountManager().userId == bid) {
                        SkeletonDI.appCmp().getRoomService().openRoomByTag(SkeletonDI.appCmp().applicationContext(), url)
                    }
                }

                else -> {
                    // Codes with no branch go to the subclass hook, and its result becomes the
                    // return value. An exception thrown by the hook is caught below, and the call
                    // then returns true.
                    return handleUnknownAction(context, actionType, data, operateManager, voiceRoomInfoManager)
                }
            }
        } catch (e: Exception) {
            Logger2.error(tag, e.message)
        }
        return true
    }

    /**
     * Builds a chat message of type 10000003, sent from and to the local user, with a JSON body
     * made from a RoomGiftWrapEntity. Sender, receiver, names and count come from the gift line
     * entity. Level icon, VIP and carnival flag come from the local user's member entry, and the
     * nobility level comes from the room info. Missing values become empty text or 0.
     */
    private fun createGiftMessage(giftEntity: VoiceRoomGiftLineEntity): CocoMessage {
        val cocosMessage = MessageParse.createMessage(CocoMessage.Typed.CHAT, 10000003,
                SkeletonDI.appCmp().accountManager.userId, SkeletonDI.appCmp().accountManager.userId)
        val data = RoomGiftWrapEntity()
        data.senderBid = giftEntity.sendGift?.sendBid ?: ""
        data.receiverBid = giftEntity.sendGift?.targetBid ?: ""
        data.sendNickname = giftEntity.sendGift?.sendNickName ?: ""
        data.getNickName = giftEntity.sendGift?.targetShowName ?: ""
        data.giftNum = giftEntity.sendGift?.giftNum?.toInt() ?: 0
        data.levelIcon = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.levelIcon
                ?: ""
        data.pngB = giftEntity.gift?.giftIcons?.pngS ?: ""
        data.gifB = giftEntity.gift?.giftIcons?.gifB ?: ""
        data.effect = giftEntity.gift?.effect ?: 0
        data.pngS = giftEntity.gift?.giftIcons?.pngS ?: ""
        data.vip = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.isVip
                ?: 0
        data.nobilityLevel = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.nobility?.nobilityLevel
                ?: 0
        data.showCarnivalIcon = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.isShowCarnivalIcon
                ?: 0
        // lotteryGiftName is always sent as empty text, whatever the gift entity holds.
        data.lotteryGiftName = ""
        cocosMessage.messageData = SkeletonDI.appCmp().jsonParser.toJson(data)
        return cocosMessage
    }

    /**
     * Hook for codes that handleAction has no branch for. The default returns false, so such
     * actions count as unhandled. Overrides receive the parsed code and the data map.
     */
    open fun handleUnknownAction(context: Context?, actionType: Int,
                                 data: Map<*, *>?,
                                 operateManager: IBaseVoiceRoomOperateManager?,
                                 voiceRoomInfoManager: VoiceRoomInfoManager?): Boolean {
        return false
    }

    /**
     * 更新麦序
     * @param s String
     */
    private fun updateLineUp(s: String) {
        // s must be integer text, or toInt throws. Its callers pass queueType.toString(), which
        // always parses.
        val updateEvent = VoiceRoomLineUpdateEvent()
        updateEvent.lineUpType = s.toInt()
        EventBusHelper.post(updateEvent)
    }

    /**
     * 解析数据
     *
     * @param data 待解析
     */
    private fun parseGift(data: Map<*, *>?): GiftEntity {
        // Reads the nested gift map into a GiftEntity: the four icon urls, id, name, end time and
        // the star value fields. Code 12 is its only caller.
        val giftData = MessageUtil.parseDataToMap(data, "gift")
        val giftEntity = GiftEntity()
        val tempGiftIcon = MessageUtil.parseDataToMap(giftData, "giftIcons")
        giftEntity.giftIcons = GiftIconEntity()
        giftEntity.giftIcons?.pngS = MessageUtil.parseDataToString(tempGiftIcon, "pngS")
        giftEntity.giftIcons?.pngB = MessageUtil.parseDataToString(tempGiftIcon, "pngB")
        giftEntity.giftIcons?.gifS = MessageUtil.parseDataToString(tempGiftIcon, "gifS")
        giftEntity.giftIcons?.gifB = MessageUtil.parseDataToString(tempGiftIcon, "gifB")

        giftEntity.giftId = MessageUtil.parseDataToInt(giftData, "giftId")
        giftEntity.giftName = MessageUtil.parseDataToString(giftData, "giftName")
        giftEntity.endTime = MessageUtil.parseDataToLong(giftData, "endTime")
        giftEntity.starValueText = MessageUtil.parseDataToString(giftData, "starValueText")
        giftEntity.starValue = MessageUtil.parseDataToInt(giftData, "starValue")

        return giftEntity
    }

    /**
     * Builds the gift line entity from the extraCrtl, sendGift and gift maps, plus batterFlag and
     * isAuctionGift (default 0). trackQueueMaxNum is parsed as JSON from the text form of its map
     * value. Only the small png icon and the 220 sender portrait are filled. It runs on the pool,
     * called from code 10.
     */
    @WorkerThread
    private fun parseGiftLine(data: Map<*, *>): VoiceRoomGiftLineEntity {
        val extraCtrlData = MessageUtil.parseDataToMap(data, "extraCrtl")
        val entity = VoiceRoomGiftLineEntity()
        entity.extraCrtl = VoiceRoomGiftLineUserExtraCrtl()
        entity.extraCrtl?.queueWeight = MessageUtil.parseDataToLong(extraCtrlData, "queueWeight")
        entity.extraCrtl?.receiverAdditionWeight = MessageUtil.parseDataToLong(extraCtrlData, "receiverAdditionWeight")
        entity.extraCrtl?.batterValue = MessageUtil.parseDataToLong(extraCtrlData, "batterValue")
        entity.extraCrtl?.batterCount = MessageUtil.parseDataToLong(extraCtrlData, "batterCount")
        entity.extraCrtl?.expire = MessageUtil.parseDataToLong(extraCtrlData, "expire")
        entity.extraCrtl?.trackQueueMaxNum = SkeletonDI.appCmp().jsonParser.fromJson(extraCtrlData["trackQueueMaxNum"].toString(), UserTrackQueueMaxNumListCallback()).toMutableList()
        entity.extraCrtl?.interval = MessageUtil.parseDataToLong(extraCtrlData, "interval")
        entity.extraCrtl?.intervalWeight = MessageUtil.parseDataToLong(extraCtrlData, "intervalWeight")
        entity.extraCrtl?.senderAdditionWeight = MessageUtil.parseDataToLong(extraCtrlData, "senderAdditionWeight")
        entity.batterFlag = MessageUtil.parseDataToString(data, "batterFlag")
        val sendGiftData = MessageUtil.parseDataToMap(data, "sendGift")
        entity.sendGift = VoiceRoomGiftLineUser()
        entity.sendGift?.sendBid = MessageUtil.parseDataToString(sendGiftData, "sendBid")
        entity.sendGift?.targetBid = MessageUtil.parseDataToString(sendGiftData, "targetBid")
        entity.sendGift?.targetShowName = MessageUtil.parseDataToString(sendGiftData, "targetShowName")
        entity.sendGift?.sendNickName = MessageUtil.parseDataToString(sendGiftData, "sendNickname")
        entity.sendGift?.giftNum = MessageUtil.parseDataToLong(sendGiftData, "giftNum")
        val sendPortraits = MessageUtil.parseDataToMap(sendGiftData, "sendPortraits")
        entity.sendGift?.sendPortraits = PortraitsEntity()
        entity.sendGift?.sendPortraits?.normal_220 = MessageUtil.parseDataToString(sendPortraits, "normal_220")

        val giftData = MessageUtil.parseDataToMap(data, "gift")
        entity.gift = GiftEntity()
        entity.gift?.giftId = MessageUtil.parseDataToInt(giftData, "giftId")
        entity.gift?.tag = MessageUtil.parseDataToString(giftData, "tag")
        entity.gift?.showProtectionSecond = MessageUtil.parseDataToInt(giftData, "showProtectionSecond")
        entity.gift?.giftName = MessageUtil.parseDataToString(giftData, "giftName")
        entity.gift?.trackQueueType = MessageUtil.parseDataToInt(giftData, "trackQueueType")
        entity.gift?.showAnim = MessageUtil.parseDataToInt(giftData, "isShowAnim")
        entity.gift?.lotteryGiftName = MessageUtil.parseDataToString(giftData, "lotteryGiftName")
        entity.gift?.price = MessageUtil.parseDataToInt(giftData, "price")
        val tempGiftIcon = MessageUtil.parseDataToMap(giftData, "giftIcons")
        entity.gift?.giftIcons = GiftIconEntity()
        entity.gift?.giftIcons?.pngS = MessageUtil.parseDataToString(tempGiftIcon, "pngS")

        //是否是竞拍礼物
        entity.isAuctionGift = MessageUtil.parseDataToInt(data, "isAuctionGift", 0)
        Log.e("vivid", "isAuctionGift==" + entity.isAuctionGift)

        return entity
    }

    /**
     * Builds the keep-alive event from roomData and presenterData. presenterBid comes from the
     * current seat 0 holder, or "0" when there is no info manager. The method also writes roomName
     * and roomIcon back into the room base info, so building the event updates room state too.
     */
    private fun buildKeepEvent(data: Map<*, *>, voiceRoomInfoManager: VoiceRoomInfoManager?): VoiceRoomKeepEvent {
        val keepEvent = VoiceRoomKeepEvent()
        val presenterData = MessageUtil.parseDataToMap(data, "presenterData")
        val roomData = MessageUtil.parseDataToMap(data, "roomData")

        // keeping is copied from the float window's state (ChatActionManager.isFloatKeeping).
        keepEvent.keepStatus = 1
        ChatActionManager.getInstance().let {
            keepEvent.isKeeping = it.isFloatKeeping()
        }

        //房间信息
        keepEvent.cocoRoomId = MessageUtil.parseDataToString(roomData, "cocosRoomId")
                ?: ""
        keepEvent.presenterBid = (voiceRoomInfoManager?.getSeatZeroBid()
                ?: "0")
        keepEvent.roomName = MessageUtil.parseDataToString(roomData, "roomName")
        keepEvent.roomId = MessageUtil.parseDataToLong(roomData, "roomId").toString()
        keepEvent.roomType = MessageUtil.parseDataToInt(roomData, "roomType")
        keepEvent.avatarIcon = MessageUtil.parseDataToString(roomData, "roomIcon")

        voiceRoomInfoManager?.getRoomBaseInfoEntity()?.voiceRoom?.roomIcon = keepEvent.avatarIcon
        keepEvent.nickName = MessageUtil.parseDataToString(presenterData, "presenterNickname")

        val roomBaseInfoEntity = voiceRoomInfoManager?.getRoomBaseInfoEntity()
        roomBaseInfoEntity?.voiceRoom?.roomName = keepEvent.roomName
        roomBaseInfoEntity?.voiceRoom?.roomIcon = keepEvent.avatarIcon
        return keepEvent
    }

    /**
     * Builds a BaseHunterInfoEntity from one queue entry for code 3. gender and bid are read as
     * text first and fall back to the number when empty. levelFormat is read as an int first and,
     * when that gives -1, as text. gender must end up numeric, or toInt throws.
     */
    private fun parseHunterInfo(data: Map<*, *>): BaseHunterInfoEntity {
        val user = BaseHunterInfoEntity()
        user.user = BaseUserInfo()
        user.hunter = HunterEntity()
        user.user.levelIcon = MessageUtil.parseDataToString(data, "levelIcon")
        user.user.isHunter = MessageUtil.parseDataToInt(data, "isHunter")
        user.hunter.hunterLevel = MessageUtil.parseDataToInt(data, "hunterLevel")
        var gender = MessageUtil.parseDataToString(data, "gender")
        gender = if (gender.isNullOrEmpty()) MessageUtil.parseDataToInt(data, "gender").toString() else gender
        user.user.gender = gender.toInt()
        var levelFormat = MessageUtil.parseDataToInt(data, "levelFormat").toString()
        if (levelFormat == "-1") {
            levelFormat = MessageUtil.parseDataToString(data, "levelFormat")
        }
        user.user.levelFormat = levelFormat
        user.user.nickname = MessageUtil.parseDataToString(data, "nickname")
        user.hunter.orderNum = MessageUtil.parseDataToInt(data, "orderNum")
        var bid = MessageUtil.parseDataToString(data, "bid")
        bid = if (bid.isNullOrEmpty()) MessageUtil.parseDataToLong(data, "bid").toString() else bid
        user.user.bid = bid
        user.user.portraits = PortraitsEntity()
        val portraits = MessageUtil.parseDataToMap(data, "portraits")
        user.user.portraits.normal_80 = MessageUtil.parseDataToString(portraits, "normal_80")
        user.user.portraits.normal_140 = MessageUtil.parseDataToString(portraits, "normal_140")
        user.user.portraits.normal_160 = MessageUtil.parseDataToString(portraits, "normal_160")
        user.user.portraits.normal_220 = MessageUtil.parseDataToString(portraits, "normal_220")
        user.user.portraits.normal_1000 = MessageUtil.parseDataToString(portraits, "normal_1000")

        return user

    }

    /**
     * Builds a member entry from an enter broadcast (code 7). Room name and id come from the room
     * info, flags from extraInfo, and profile fields from baseInfo. showQueueCtrl is always
     * created, with missing fields set to 0, 1000 or fixed text defaults. avatarBoxIdFormat and
     * nobilityInfo are set only when their maps are present. bid is read as a number first and as
     * text when that is 0 or below.
     */
    @WorkerThread
    internal fun parseOperateEntity(data: Map<*, *>, voiceRoomInfoManager: VoiceRoomInfoManager?): VoiceRoomOperateEntity {
        val voiceRoomMemberEntity = VoiceRoomOperateEntity()
        val voiceRoomBaseInfoEntity = voiceRoomInfoManager?.getRoomBaseInfoEntity()
        voiceRoomMemberEntity.roomName = voiceRoomBaseInfoEntity?.voiceRoom?.roomName ?: ""
        voiceRoomMemberEntity.roomId = voiceRoomBaseInfoEntity?.voiceRoom?.roomId ?: ""
        var bid = MessageUtil.parseDataToLong(data, "bid")
        if (bid <= 0) {
            bid = MessageUtil.parseDataToString(data, "bid").toLong()
        }
        voiceRoomMemberEntity.roomMemberEntity.bid = bid.toString()
        val extraInfoData = MessageUtil.parseDataToMap(data, "extraInfo")
        // isBlack and isNoSendMessage are true only when the value is exactly 1.
        voiceRoomMemberEntity.roomMemberEntity.isBlack = MessageUtil.parseDataToInt(extraInfoData, "isBlackList") == 1
        voiceRoomMemberEntity.roomMemberEntity.isNoSendMessage = MessageUtil.parseDataToInt(extraInfoData, "isNoSendMessage") == 1
        val baseData = MessageUtil.parseDataToMap(data, "baseInfo")
        voiceRoomMemberEntity.roomMemberEntity.levelIconFormat =
                MessageUtil.parseDataToString(baseData, "levelIconFormat") ?: ""
        voiceRoomMemberEntity.roomMemberEntity.isHunter = MessageUtil.parseDataToInt(baseData, "isHunter")
        voiceRoomMemberEntity.roomMemberEntity.star = MessageUtil.parseDataToFloat(baseData, "star")
        // gender is read as a Long with default -1. A negative result switches to the int read
        // with default 0.
        var gender = MessageUtil.parseDataToLong(baseData, "gender", -1L)
        if (gender < 0) {
            gender = MessageUtil.parseDataToInt(baseData, "gender", 0).toLong()
        }
        voiceRoomMemberEntity.roomMemberEntity.gender = gender.toInt()
        voiceRoomMemberEntity.roomMemberEntity.levelFormat =
                MessageUtil.parseDataToLong(baseData, "levelFormat").toString()
        voiceRoomMemberEntity.roomMemberEntity.bidFormat =
                MessageUtil.parseDataToString(baseData, "bidFormat")
        // level is kept as the text of a Long; code 7 parses it back to Int.
        voiceRoomMemberEntity.roomMemberEntity.level = MessageUtil.parseDataToLong(baseData, "level").toString()
        voiceRoomMemberEntity.roomMemberEntity.nickname = MessageUtil.parseDataToString(baseData, "nickname")
        voiceRoomMemberEntity.roomMemberEntity.isScheduled = MessageUtil.parseDataToInt(baseData, "isScheduled")
        voiceRoomMemberEntity.roomMemberEntity.roleType = MessageUtil.parseDataToInt(baseData, "roleType")
        val avatarBoxIdFormat = MessageUtil.parseDataToMap(baseData, "avatarBoxIdFormat")
        if (avatarBoxIdFormat != null) {
            voiceRoomMemberEntity.roomMemberEntity.avatarBoxIdFormat = AvatarBoxIdFormat()
            voiceRoomMemberEntity.roomMemberEntity.avatarBoxIdFormat?.circle_big = MessageUtil.parseDataToString(avatarBoxIdFormat, "circle_big")
            voiceRoomMemberEntity.roomMemberEntity.avatarBoxIdFormat?.circle_normal = MessageUtil.parseDataToString(avatarBoxIdFormat, "circle_normal")
            voiceRoomMemberEntity.roomMemberEntity.avatarBoxIdFormat?.circle_small = MessageUtil.parseDataToString(avatarBoxIdFormat, "circle_small")
            voiceRoomMemberEntity.roomMemberEntity.avatarBoxIdFormat?.square_normal = MessageUtil.parseDataToString(avatarBoxIdFormat, "square_normal")
            voiceRoomMemberEntity.roomMemberEntity.avatarBoxIdFormat?.square_small = MessageUtil.parseDataToString(avatarBoxIdFormat, "square_small")
        }
        voiceRoomMemberEntity.roomMemberEntity.isShowCarnivalIcon = MessageUtil.parseDataToInt(baseData, "isShowCarnivalIcon", 0)
        voiceRoomMemberEntity.roomMemberEntity.levelIcon = MessageUtil.parseDataToString(baseData, "levelIcon")
        voiceRoomMemberEntity.roomMemberEntity.isVip = MessageUtil.parseDataToInt(baseData, "isVip", 0)
        voiceRoomMemberEntity.roomMemberEntity.portraits = PortraitsEntity()
        val portraits = MessageUtil.parseDataToMap(baseData, "portraits")
        voiceRoomMemberEntity.roomMemberEntity.portraits?.normal_80 = MessageUtil.parseDataToString(portraits, "normal_80")
        voiceRoomMemberEntity.roomMemberEntity.portraits?.normal_140 = MessageUtil.parseDataToString(portraits, "normal_140")
        voiceRoomMemberEntity.roomMemberEntity.portraits?.normal_160 = MessageUtil.parseDataToString(portraits, "normal_160")
        voiceRoomMemberEntity.roomMemberEntity.portraits?.normal_220 = MessageUtil.parseDataToString(portraits, "normal_220")
        voiceRoomMemberEntity.roomMemberEntity.portraits?.normal_1000 = MessageUtil.parseDataToString(portraits, "normal_1000")
        voiceRoomMemberEntity.roomMemberEntity.isShowVoiceRoomChatBg =
                MessageUtil.parseDataToInt(baseData, "isShowVoiceRoomChatBg", 0)
        // voiceRoomInfoText and voiceRoomChatBgColor get fixed defaults when absent, both here and
        // again inside showQueueCtrl.
        voiceRoomMemberEntity.roomMemberEntity.voiceRoomInfoText =
                MessageUtil.parseDataToString(baseData, "voiceRoomInfoText") ?: "进入房间"
        voiceRoomMemberEntity.roomMemberEntity.voiceRoomChatBgColor =
                MessageUtil.parseDataToString(baseData, "voiceRoomChatBgColor") ?: "#80000000"
        voiceRoomMemberEntity.roomMemberEntity.isSendGiftPrompt =
                MessageUtil.parseDataToInt(baseData, "isSendGiftPrompt", 0)
        val showQueueCtrl = MessageUtil.parseDataToMap(baseData, "showQueueCtrl")
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl = ShowQueueCtrlEntity()
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.expire = MessageUtil.parseDataToInt(showQueueCtrl, "expire", 0)
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.queueWeight = MessageUtil.parseDataToInt(showQueueCtrl, "queueWeight", 0)
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.showVoiceRoomChatBg =
                MessageUtil.parseDataToInt(showQueueCtrl, "isShowVoiceRoomChatBg", 0)
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.voiceRoomChatBgColor =
                MessageUtil.parseDataToString(showQueueCtrl, "voiceRoomChatBgColor") ?: "#80000000"
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.voiceRoomInfoText =
                MessageUtil.parseDataToString(showQueueCtrl, "voiceRoomInfoText") ?: "进入房间"
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.fadeInSeconds = MessageUtil.parseDataToInt(showQueueCtrl, "fadeInSeconds", 1000)
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.hoverSeconds = MessageUtil.parseDataToInt(showQueueCtrl, "hoverSeconds", 1000)
        voiceRoomMemberEntity.roomMemberEntity.showQueueCtrl?.fadeOutSeconds = MessageUtil.parseDataToInt(showQueueCtrl, "fadeOutSeconds", 1000)

        // uid is copied from the room SDK member whose sdkOpenid equals the bid. If several match,
        // the last one wins; if none match, uid keeps its default.
        val cocoMemberList = CoreProxy.getService(RoomPlugin::class.java).members
        for (entity in cocoMemberList) {
            if (entity.sdkOpenid == voiceRoomMemberEntity.roomMemberEntity.bid) {
                voiceRoomMemberEntity.roomMemberEntity.uid = entity.uid
            }
        }
        // nobilityInfo stays unset when the map is absent; code 7 relies on that null to skip the
        // enter message and the invisible check.
        val nobilityInfoMap = MessageUtil.parseDataToMap(baseData, "nobilityInfo")
        if (nobilityInfoMap != null) {
            val nobilityInfo = NobilityInfo()
            nobilityInfo.nobilityLevel = MessageUtil.parseDataToInt(nobilityInfoMap, "nobilityLevel", 0)
            nobilityInfo.allowInvisibleInVoiceRoom = MessageUtil.parseDataToInt(nobilityInfoMap, "allowInvisibleInVoiceRoom", 0)
            nobilityInfo.nobilityDeadLine = MessageUtil.parseDataToLong(nobilityInfoMap, "nobilityDeadLine", 0)
            nobilityInfo.horseAnimation = MessageUtil.parseDataToString(nobilityInfoMap, "horseAnimation") ?: ""
            nobilityInfo.horse = MessageUtil.parseDataToString(nobilityInfoMap, "horse") ?: ""
            nobilityInfo.showHorseAnimation = MessageUtil.parseDataToInt(nobilityInfoMap, "showHorseAnimation", 0)
            voiceRoomMemberEntity.roomMemberEntity?.nobilityInfo = nobilityInfo
        }

        return voiceRoomMemberEntity
    }

    /**
     * roundId arrives as text and becomes 0 when null. Non-numeric text throws.
     */
    private fun parseRoundId(data: Map<*, *>?): Int {
        return MessageUtil.parseDataToString(data, "roundId")?.toInt()
                ?: 0
    }


    private fun parseTimeStamp(data: Map<*, *>?): Int {
        return MessageUtil.parseDataToInt(data, "timeStamp")
    }

    /**
     * 回收
     */
    fun release() {
        // Shuts the pool down, so queued tasks still run but new ones are rejected. It then clears
        // the pool and removes the plugin registration; a later handleAction sets both up again.
        executor?.shutdown()
        executor = null
        VoiceRoomPluginManager.removePlugin(this::class.java)
    }

    /**
     * 发送公屏消息
     * @param voiceRoomOperateManager IBaseVoiceRoomOperateManager?
     * @param message String
     */
    private fun sendSystemMessage(voiceRoomOperateManager: IBaseVoiceRoomOperateManager?, message: String) {
        // Adds a text-only public-screen entry through addMessageToSeat, with 1001020 as both
        // codes.
        val messageWrap = VoiceRoomCustomMessageWrap()
        messageWrap.isNeedToShow = true
        messageWrap.isToSendNotify = false
        messageWrap.content = message
        voiceRoomOperateManager?.addMessageToSeat(1001020, 1001020, messageWrap)
    }
}
