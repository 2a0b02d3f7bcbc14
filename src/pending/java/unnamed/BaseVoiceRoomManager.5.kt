package unnamed

import android.content.Context
import android.text.TextUtils
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineGiftChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineStateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomKeepEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.OnPlayerEventListener
import com.valnetec.base.event.EventManager
import com.valnetec.base.utils.IReferable
import com.valnetec.voiceroom.core.IRoomCore
import com.valnetec.voiceroom.net.manager.IOperateCallback
import com.hh.core.entity.info.SeatInfo
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

public abstract class BaseVoiceRoomManager(
    private val managerLazy: Lazy<ConfirmDialogBuilder>,
    private val logTag: String,
    private val playerEventListener: OnPlayerEventListener<CocoMusic>
) : CancelableHolder(), IBaseVoiceRoomOperateManager, IReferable {
    private var activityRef: WeakReference<Context>? = null
    private val booleanCacheLazy = lazy { ConcurrentHashMap<String, Boolean>() }
    private var listenerRef: WeakReference<RoomSeatView>? = null
    private var micEnabled = false
    private val roomApiLazy = lazy(VoiceRoomApiFactory.instance)

    protected fun booleanCache(): ConcurrentHashMap<String, Boolean> {
        return booleanCacheLazy.value
    }

    protected fun roomApi(): VoiceRoomApi {
        return roomApiLazy.value
    }

    private val manager: ConfirmDialogBuilder
        private get() = managerLazy.value

    override fun logMemberMap() {
        LogHelper.info(logTag, "mMemberMap = " + infoManagerRef?.get()?.operateEntityMap)
    }

    override fun onCutLineEnabled(code: Int) {
        CutLineStateStore.getInstance().setQueueStatus(code, 1)
        EventPoster.post(CutLineStateEvent(1, code))
        addMessageToSeat(1001020, 1001020, buildNoticeMessage("房间已开启插队功能，可随时进行插队"))
        if (viewRef?.get() != null) {
            viewRef?.get()?.updateRank(1, code)
        }
    }

    override fun onLineUpdate(bid: String, beCutInLineBid: String, lineType: Int) {
        val event = VoiceRoomLineUpdateEvent()
        event.lineUpType = lineType
        EventPoster.post(event)
        //更新排队
        val micLimit = VoiceRoomManager.getInstance().getMicLimit()
        val roomId = VoiceRoomManager.getInstance().getRealRoomId()

        // With a mic limit of 4 and line type 2 the queue order comes from the ordered songs list;
        // otherwise from the room members of that line type. Both are mapped to lists of user ids.
        val flowable = if (micLimit == 4 && lineType == 2) {
            roomApi().getOrderedSongs(roomId).map(OrderedSongUserIdMapper.instance)
        } else {
            roomApi().getRoomMembers(roomId, lineType).map(HunterInfoUserIdMapper.instance)
        }
        // Registered with addCancelable so cancelAndClear in destroyRoom disposes it; errors are
        // ignored, so a failed fetch shows no notice.
        addCancelable(DisposableWrapper(flowable.subscribeBy(
            onError = IgnoreErrorHandler.instance,
            onNext = { strings ->
                var index = 0
                val selfId = SkeletonDI.appCmp().accountManager.accountBid
                if (TextUtils.equals(bid, selfId)) {
                    //Case 1 我插队，提示我当前的排队序位
                    while (index < strings.size) {
                        if (TextUtils.equals(strings.get(index), selfId)) {
                            break
                        }
                        index++
                    }
                    // 未在队列中找到自己
                    if (index >= strings.size) index = -1
                    // Not in the queue: leave the onNext lambda without posting a notice.
                    if (index < 0) return@subscribeBy
                    // Positions shown are 1-based, e.g. self at index 2 is reported as position 3.
                    index += 1
                    addMessageToSeat(1001021, 1001021, buildNoticeMessage("你当前在排队队列第" + index + "位"))
                } else {
                    //Case 2 有人插队/2我在排队队列中需要提醒下
                    if (TextUtils.equals(selfId, beCutInLineBid)) {
                        // Only the member whose place was taken is told their new position; other
                        // members get no notice.
                        var index = 0
                        while (index < strings.size) {
                            if (TextUtils.equals(strings.get(index), selfId)) {
                                break
                            }
                            index++
                        }
                        if (index >= strings.size) index = -1
                        if (index < 0) return@subscribeBy
                        index += 1
                        val msg = buildNoticeMessage("有人插队，你的排队序位下降到第" + index + "位")
                        msg.actionInfo = ActionInfo()
                        msg.lineType = lineType
                        addMessageToSeat(
                            1001021,
                            1001021,
                            msg
                        )
                    }
                }
            }
        )))
    }

    private fun buildNoticeMessage(content: String): VoiceRoomCustomMessageWrap {
        val msg = VoiceRoomCustomMessageWrap()
        // Notices are shown locally and not sent as notifications.
        msg.setNeedToShow(true)
        msg.setToSendNotify(false)
        msg.setContent(content)
        return msg
    }

    override fun onCutLinePaused(code: Int, countDown: Int) {
        var status = 0
        // A countdown of 0 pauses at once (status 0); any other value stores the countdown and
        // uses status 2.
        status = if (countDown == 0) 0 else 2
        CutLineStateStore.getInstance().setQueueStatus(code, status)
        if (status == 2) {
            CutLineStateStore.getInstance().setCountDown(code, countDown)
        }
        EventPoster.post(CutLineStateEvent(status, code, countDown))
        // Only a positive countdown gets the countdown text; 0 or a negative value shows the plain
        // paused notice.
        val content: String = if (countDown > 0) countDown.toString() + "秒后，房间将暂停插队" else "房间已暂停插队"
        addMessageToSeat(1001020, 1001020, buildNoticeMessage(content))
        if (viewRef?.get() != null) {
            viewRef?.get()?.updateRank(status, code)
        }
    }

    override fun onCutLineGiftChanged(code: Int, countDown: Int, giftId: String, giftName: String, num: Int, pngs: String) {
        CutLineStateStore.getInstance().setGiftInfo(code, giftId, giftName, num, pngs)
        // The gift panel is hidden only when countDown is exactly 1.
        if (countDown == 1 && viewRef?.get() != null) {
            viewRef?.get()?.hideGiftPanel()
        }
        EventPoster.post(CutLineGiftChangeEvent(code))
    }

    override fun syncMicState() {
        VoiceRoomTimerManager.getVoiceHandler()?.stopCountdown(micEnabled)
    }

    override fun refreshSeatState() {
        val seatInfo: SeatInfo?
        seatInfo = listenerRef?.get()?.seats?.getOrNull(0)

        val operateEntity = infoManagerRef?.get()?.getOperateEntityByUid(if (seatInfo == null) 0 else seatInfo.uid)
        if (operateEntity != null) {
            operateEntity.seatStatus = if (seatInfo == null) 1 else seatInfo.seatStatus
            operateEntity.isSilenced = if (seatInfo == null) false else seatInfo.isSilenced
            operateEntity.roomMemberEntity.seatPos = 0
            // Host flag and role 3 for the own account are set only when the operation returns
            // code 0.
            clickOperate(1, operateEntity) { code, msg ->
                if (code != 0) return@clickOperate

                if (infoManagerRef?.get() != null) {
                    infoManagerRef?.get()?.setRealHost(true)
                }
                if (infoManagerRef?.get() != null) {
                    val bid = SkeletonDI.appCmp().accountManager.accountBid
                    infoManagerRef?.get()?.setMemberRole(bid, 3)
                }
            }
        }
    }

    override fun logState() {
        LogHelper.info(logTag, NetworkStatusHelper.getStatus())
    }

    fun hasMember(bid: String): Boolean {
        // A missing info manager gives null, which is not -1, so the result is true.
        return if (infoManagerRef?.get()?.getSeatStatusOf(bid) == -1) {
            false
        } else true;
    }

    fun getMemberGender(bid: String): Int {
        val entity: VoiceRoomOperateEntity? = infoManagerRef?.get()?.getOperateEntity(bid)
        // -1 means the member or its member entity is not known.
        return if (entity == null || entity.roomMemberEntity == null) -1 else entity.roomMemberEntity.gender
    }

    override fun getMemberEntity(bid: String): VoiceRoomOperateEntity? {
        return if (infoManagerRef?.get() == null) null else infoManagerRef?.get()?.getOperateEntity(bid);
    }

    override fun fetchMemberEntity(bid: String, callback: (Int, VoiceRoomOperateEntity?) -> Unit) {
        // Only an explicit false skips the request; a missing info manager still goes to the
        // network.
        if (infoManagerRef?.get()?.isMemberInRoom(bid) == false) {
            callback(-1, null)
            return
        }
        val preventOOM: VoiceRoomApi = roomApi()
        // Falls back to an empty room id when room info is unavailable.
        val roomId = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        // Not passed to addCancelable, so cancelAndClear does not dispose this request; room id
        // and name are read again when the result arrives.
        preventOOM.getRoomMemberInfo(bid, roomId).subscribeBy(onError = ErrorCallbackForwarder(callback), onNext = { entity ->
            val operateEntity = VoiceRoomOperateEntity()
            operateEntity.roomMemberEntity = entity
            operateEntity.roomId = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
            operateEntity.roomName = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomName ?: ""
            infoManagerRef?.get()?.addMember(operateEntity)
            callback(0, operateEntity)
        })
    }

    fun getMemberMap(): ConcurrentHashMap<String, VoiceRoomOperateEntity>? {
        return if (infoManagerRef?.get() == null) null else infoManagerRef?.get()?.operateEntityMap;
    }

    fun getFavorInfoMap(): ConcurrentHashMap<String, FavorInfoEntity>? {
        return if (infoManagerRef?.get() == null) null else infoManagerRef?.get()?.favorMembers;
    }

    /**
     * Synchronized so overlapping destroy calls run one at a time; the second one sees
     * isRoomActive already false and only removes the plugin.
     */
    @Synchronized
    override fun destroyRoom(isFirstLayer: Boolean) {
        LogHelper.info(logTag, "销毁房间，清理单例管理器 = " + isRoomActive)
        // Runs even when the room is not active, so the plugin is always removed.
        VoiceRoomPluginManager.removePlugin(javaClass)
        if (isRoomActive == true) {

            val operateEntity = infoManagerRef?.get()?.getSelfOperateEntity()

            if (operateEntity != null) {
                // Positions 1 and 2 are both sent with value 1; only the first result goes to a
                // callback, the second is ignored.
                takeSeatAtPos(operateEntity.roomId, operateEntity.roomMemberEntity.bid, 1, 1, EmptyStatusCallback.getInstance())
                takeSeatAtPos(operateEntity.roomId, operateEntity.roomMemberEntity.bid, 2, 1, IgnoreStatusCallback.getInstance())
                //释放进入房间后的动效
                VoiceRoomVipEnterAnimateManager.getInstance().clear()
                val infoManager = infoManagerRef?.get()
                if (infoManager != null && infoManager.isLocked()) {
                    val roomId = operateEntity.roomId
                    val bid = operateEntity.roomMemberEntity.bid
                    val seatPlugin = CoreProxy.get(ISeatPlugin::class.java)
                    // The down-seat request is only sent when the room is locked.
                    val disposable = requestDownSeat(roomId, bid, seatPlugin.getSeatIndex())
                    disposable.subscribeBy(onError = ThrowableNoOpHandler.instance, onNext = StringNoOpConsumer.instance)
                }
            }

            AuctionRoomManager.getInstance().clearAuction()

            if (infoManagerRef?.get() != null) {
                infoManagerRef?.get()?.resetRoom()
            }
            activityRef = null
            listenerRef = null

            // Unregistered before cancelAndClear and exit so no further room events reach this
            // manager.
            eventSet?.unregister(EventManager.defaultAgent())
            eventSet = null
            if (isFirstLayer == true) {
                if (viewRef?.get() != null) {
                    viewRef?.get()?.clearMicQueue()
                }
            }

            //停止发消息
            CoreProxy.get(MessagePlugin::class.java).setEnabled(false)

            //移除所有订阅
            cancelAndClear()

            //退出房间
            AppUtils.exitRoom3(AppUtils.getRoomId(), true, object : IOperateCallback<Map<Any, Any>>(this@BaseVoiceRoomManager) {
                // Runs for any status, so the room core plugin is removed whether or not the exit
                // succeeded.
                override fun onResult(status: Int, message: String?, result: Map<Any, Any>?) {
                    //移除房间通讯模块
                    VoiceRoomPluginManager.removePlugin(IRoomCore::class.java)
                }
            }, this@BaseVoiceRoomManager)

            //结束保活
            val keepEvent = VoiceRoomKeepEvent()
            keepEvent.isKeeping = false
            EventPoster.post(keepEvent)

            VoiceRoomTimerManager.getInstance().reset()

            VoiceRoomGiftLineManager.getInstance().release()

            viewRef = null
            // Once false, later destroyRoom calls skip all the teardown below.
            isRoomActive = false

            //停止音乐相关状态
            MusicManager.getInstance().removePlayerEventListener(playerEventListener)
            MusicManager.getInstance().release()
            SkeletonDI.appCmp().mediaComponent.getMediaPool().releaseAll()
            // Mute state is reset to false for the next room.
            SkeletonDI.appCmp().keyValueStore.put("voice_room_mute_key", false)

            //置空VoiceRoomInfoManager对象
            infoManagerRef = null

            GiftBoxManager.getInstance().onDestroy()

            ThreadHelper.execute(DestroyRoomTraceRunnable())
        }
    }
}
