/*
 * Runs one voice room session: it joins the room page, the seat presenter and the room info
 * manager, turns room events and member clicks into UI updates and server requests, and tears the
 * session down. initialize stores the page, presenter and info manager references, registers event
 * listeners and ping reporting, then loads the room data and starts the room timer. Room events
 * arriving on the event set update the page, the member cache and the message handler, and
 * reconnects and seat/member mismatches reload the room base info through RxJava chains. A member
 * click goes through clickOperate, which picks dialog entries by click type and the user's role;
 * the chosen action comes back through operationExecute, which calls the room API and reports a
 * (code, message) pair to the callback. The referenceActive flag is set by updateRoomData and
 * cleared by destroyRoom; it gates matchViewFlag and the teardown, and destroyRoom releases
 * subscriptions, listeners, players and references in a fixed order.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.support.v4.app.FragmentActivity

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.SeatChangeEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.OnPlayerEventListener
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.PlayError
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.EventSet
import com.valnetec.base.event.IEventListener
import com.valnetec.base.utils.IReferable
import com.valnetec.voiceroom.net.manager.IOperateCallback
import com.hh.core.entity.PingResult
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.info.RoomMember
import com.hh.core.entity.info.SeatInfo

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomKeepEvent
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.privetix.hunter.voicerecptionhall.R
import android.text.TextUtils
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineGiftChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineStateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorInfoEntity
import com.valnetec.voiceroom.core.IRoomCore

/**
 * Subscriptions passed to addCancelable are collected by CancelableHolder and cancelled together
 * by cancelAndClear in destroyRoom, so any long-lived request started here should be wrapped in
 * DisposableWrapper and added that way. Subclasses provide the dialogs, the error handling and the
 * seat requests declared abstract below.
 */
abstract class BaseVoiceRoomManager : CancelableHolder(), IBaseVoiceRoomOperateManager, IReferable {

    /**
     * The context passed to initialize. operationExecute uses it for profile, gift and share
     * navigation, and destroyRoom sets it to null, after which those actions do nothing.
     */
    protected var activityRef: WeakReference<Context>? = null
    /**
     * The room page. Every UI call goes through viewRef?.get(), so a page that has been collected,
     * or a reference cleared by destroyRoom, turns the call into a no-op instead of a crash.
     */
    open var viewRef: WeakReference<VoiceRoomView>? = null
    /**
     * The seat presenter. onSeatsCleared is called on it after every successful room reload, and
     * refreshSeatState reads seat 0 from its seats list.
     */
    protected var listenerRef: WeakReference<RoomSeatView>? = null
    /**
     * Held softly, so the info manager may be dropped under memory pressure. Every read therefore
     * tolerates null, and destroyRoom sets the reference to null as its last step.
     */
    open var infoManagerRef: SoftReference<VoiceRoomInfoManager>? = null
    private val mLockUIUpdate by lazy { ConcurrentHashMap<String, Boolean>() }
    /**
     * A lazily obtained singleton. loadOrderedSongs and onLineUpdate use its getVoiceRoomList with
     * list type 1 or 2.
     */
    private val mBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }
    /**
     * Set in initialize to a FragmentDialogHelper bound to the activity's support fragment
     * manager. showMemberDialog opens the seat-0 member's text dialog through it.
     */
    var dialog: OrderDialogs? = null
    /**
     * Backing field for the active flag. updateRoomData sets it to true; destroyRoom reads it to
     * decide whether to tear down and then sets it to false.
     */
    private var referenceActive = false
    /**
     * Reset to false by every updateRoomData call. While it is true, showMemberDialog returns
     * without showing anything. syncMicState passes it to the voice handler's stopCountdown.
     */
    private var micEnabled: Boolean = false

    /**
     * Built anew in registerRoomListeners, registered on the default agent in
     * registerEventsAndPing, and unregistered and set to null in destroyRoom.
     */
    open var eventSet: EventSet? = null

    /**
     * Counts successful member reloads in updateMembersInfo. checkSeatInfos compares it with
     * maxRetry. The reconnect event and reconnectRoom both reset it to 0.
     */
    private var retryCount = 0

    val logTag = "VoiceRoomOperateManager"

    private val confirmCancelInQueueBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
    }

    /**
     * isReferenceActive and isManagerActive both delegate to isReferenceActiveFlag, so a subclass
     * that overrides that method changes both answers.
     */
    override fun isReferenceActive(): Boolean = isReferenceActiveFlag()

    override fun isManagerActive(): Boolean = isReferenceActiveFlag()

    override fun getVoiceRoomView(): VoiceRoomView? = viewRef?.get()

    /** The room's info manager, for the manager's click and result handlers. */
    fun getRoomInfoManagerRef(): SoftReference<VoiceRoomInfoManager>? = infoManagerRef

    /** The room page, for the manager's click and result handlers. */
    fun getVoiceRoomViewRef(): WeakReference<VoiceRoomView>? = viewRef

    /** Shows the member operate dialog of builder and runs the chosen operation (BaseVoiceRoomOperateManager). */
    protected abstract fun showOperateDialog(builder: OperateDialogBuilder, clickType: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit)
    /**
     * Subclasses show the member card for entity. clickOperate falls back to it when the member
     * has an avatarBoxIdFormat and is not known to be off a seat.
     */
    abstract fun showOperateMember(entity: VoiceRoomOperateEntity?)
    abstract fun handleError(error: Throwable, callback: (Int, String) -> Unit)
    abstract fun showDialog(content: String, cancel: String, confirm: String, listener: android.view.View.OnClickListener?)

    /** Takes (requestSeat) or leaves (requestDownSeat) a seat for bid (BaseVoiceRoomOperateManager). */
    protected abstract fun requestSeat(roomId: String, bid: String, defaultSeatPos: Int, type: Int): Flowable<String>
    /**
     * destroyRoom calls this with the seat index that the seat plugin reports for the own uid, and
     * subscribes without using the result.
     */
    protected abstract fun requestDownSeat(roomId: String, bid: String, seatPos: Int): Flowable<String>
    /** Checks the host schedule of roomId and then takes the host seat for bid (BaseVoiceRoomOperateManager). */
    protected abstract fun checkScheduleThenUp(roomId: String, bid: String, callback: (Int, String) -> Unit)
    /** Redraws the operate UI once no seat request is pending (BaseVoiceRoomOperateManager). */
    protected abstract fun updateSeatUi()

    /** The member entity of the last click (clickOperate caches it before branching). */
    var lastClickEntity: VoiceRoomOperateEntity? = null
        /**
         * Written only through cacheOperateEntity, which clickOperate calls after the network
         * check and before branching. An offline click therefore leaves the previous entity in
         * place.
         */
        private set

    private fun cacheOperateEntity(entity: VoiceRoomOperateEntity) {
        lastClickEntity = entity
    }

    /** A room broadcast's toast is meant for this user: it names no member (toastMsgBid empty) or the own account. */
    fun shouldShowToast(toastMsgBid: String): Boolean =
        toastMsgBid.isEmpty() || toastMsgBid == SkeletonDI.appCmp().accountManager.accountBid

    // True only while the voice room page is on top and this manager is active
    override fun matchViewFlag(): Boolean =
        SkeletonDI.appCmp().activityStackManager.currentActivity() is VoiceRoomActivity && isReferenceActiveFlag()

    /**
     * The ban duration passed to banTalking and voiceRoomSetSeat. The mute toast in
     * operationExecute divides it by 60, so 900 is shown as 15 minutes.
     */
    val opType = 900

    /**
     * Posts a fresh SeatChangeEvent on the event bus for any subscriber that redraws seats.
     */
    override fun notifySeatChanged() {
        EventBusHelper.post(
            SeatChangeEvent()
        )
    }

    /**
     * The info manager is updated first, so the base info entity it then returns is the new one
     * pushed to the page. The call marks the manager active and clears micEnabled. initialize,
     * handleReconnect and updateMembersInfo all end here.
     */
    override fun updateRoomData(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {
        infoManagerRef?.get()?.updateRoomData(voiceRoomBaseInfoEntity)
        infoManagerRef?.get()?.getRoomBaseInfoEntity()?.let {
            viewRef?.get()?.setRoomBaseInfo(it)
        }
        viewRef?.get()?.refreshRoomInfo()
        // Until the first updateRoomData the manager reports itself inactive, so matchViewFlag is
        // false and showGift only stores the gift instead of displaying it.
        setReferenceActiveFlag(true)
        micEnabled = false
        Logger2.debug(
            logTag,
            "updateRoomData voiceRoomBaseInfoEntity ${voiceRoomBaseInfoEntity.voiceRoom?.cocosRoomId}"
        )
    }

    override fun setReferenceActiveFlag(flag: Boolean) {
        referenceActive = flag
    }

    open fun isReferenceActiveFlag(): Boolean = referenceActive


    /**
     * The steps run in order. The plugin is registered and the references are stored before any
     * listener can fire. registerRoomListeners builds the event set that registerEventsAndPing
     * then registers. updateRoomData runs last, so the room only becomes active once everything is
     * wired, and the room timer starts after that.
     */
    override fun initialize(
        context: Context,
        view: VoiceRoomView,
        presenter: RoomSeatView,
        voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity,
        voiceRoomInfoManager: VoiceRoomInfoManager
    ) {
        VoiceRoomPluginManager.putPlugin(
            javaClass,
            this
        )
        activityRef = WeakReference(context)
        viewRef = WeakReference(view)
        listenerRef = WeakReference(presenter)
        // The context must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException before any listener is registered.
        dialog =
            FragmentDialogHelper(context, (context as FragmentActivity).supportFragmentManager)
        infoManagerRef =
            SoftReference(voiceRoomInfoManager)
        // The music manager is shared, so it is prepared only when it is not already prepared, for
        // example on the first room entry.
        if (!MusicManager.getInstance().isPrepare) {
            MusicManager.getInstance().prepare()
        }
        registerRoomListeners()
        registerEventsAndPing()
        updateRoomData(voiceRoomBaseInfoEntity)
        VoiceRoomTimerManager.getHandler().start()
    }

    /**
     * Only setting type 1 is handled. Its value is written into the room's diceEnabled, which
     * operationExecute case 17 later checks against 0, and the page gets the updated entity and
     * redraws its operate area. Any other type is ignored.
     */
    override fun onRoomSettingChanged(type: Int, value: Int) {
        when (type) {
            1 -> {
                infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.diceEnabled = value
                infoManagerRef?.get()?.getRoomBaseInfoEntity()?.let {
                    viewRef?.get()?.setRoomBaseInfo(it)
                }
                viewRef?.get()?.refreshOperate()
            }

            else -> {
            }
        }
    }

    /**
     * When the room page is on top and the manager is active, the gift detail is shown at once.
     * Otherwise it is kept as the last gift in the info manager, and nothing happens if that
     * manager has been released.
     */
    override fun showGift(giftEntity: GiftEntity) {
        if (matchViewFlag()) {
            viewRef?.get()?.showGiftDetailView(giftEntity)
        } else {
            infoManagerRef?.get()?.setLastGift(giftEntity)
        }
    }

    /**
     * Any previous event set is unregistered first, so calling initialize again does not leave an
     * older set of listeners attached. The listeners are keyed by event name strings, and the
     * player listener is added to the shared music manager here as well.
     */
    private fun registerRoomListeners() {
        eventSet?.unregister(
            EventManager.defaultAgent()
        )
        eventSet = EventSet()
        eventSet
            ?.add("RoomEvent_ROOM_INFO_UPDATE", object : IEventListener<Any> {
                override fun onEvent(event: String, data: Any?) {
                    try {
                        // An exception from reading or applying the room info is logged and
                        // swallowed, so one bad update does not break event delivery.
                        viewRef?.get()?.setRoomInfo(AppUtils.getRoomInfo())
                    } catch (e: Exception) {
                        Logger2.error(logTag, e.message)
                    }
                }
            })
            ?.add("RoomEvent_ROOM_RECONNECT", object : IEventListener<Any> {
                override fun onEvent(event: String, data: Any?) {
                    // A reconnect clears the reload guard and the retry counter, so the next seat
                    // mismatch starts again from a full budget of maxRetry reloads.
                    updating.set(false)
                    retryCount = 0
                    viewRef?.get()?.setRoomInfo(AppUtils.getRoomInfo())
                    // handleReconnect starts an asynchronous base info reload. Music is then
                    // stopped and the timer's music flag turned off right away, without waiting
                    // for that reload.
                    handleReconnect()
                    MusicManager.getInstance().stop()
                    VoiceRoomTimerManager.getHandler().setMusicEnabled(false)
                }
            })
            ?.add("RoomEvent_ROOM_USER_EXIT", object : IEventListener<Int> {
                override fun onEvent(event: String, data: Int?) {
                    data?.apply {
                        // The payload is the uid of the leaving user; a null payload is ignored.
                        infoManagerRef?.get()?.removeMemberByUid(this)
                    }
                }
            })
            ?.add("RoomEvent_ROOM_RECEIVE_MESSAGE", object : IEventListener<MessageInfo> {
                override fun onEvent(event: String?, data: MessageInfo?) {
                    data?.apply {
                        // This manager is handed over as the target, so the message handler can
                        // call back into it, for example showToast or onLineUpdate.
                        VoiceRoomMessageHandler.getInstance().handleMessage(
                            this,
                            this@BaseVoiceRoomManager
                        )
                    }
                }
            })
            ?.add("RoomEvent_ROOM_UPDATE_UID", object : IEventListener<Any> {
                override fun onEvent(event: String?, data: Any?) {
                    // The payload is cast unchecked; a null payload or one that is not a
                    // RoomMember makes the cast throw inside the listener.
                    infoManagerRef?.get()?.updateMemberUid(data as RoomMember)
                }
            })
            ?.add(
                "RoomEvent_ROOM_SYSTEM_NOTIFY",
                BroadcastEventListener(this)
            )

        MusicManager.getInstance()
            .addPlayerEventListener(playerEventListener)
    }

    private fun registerEventsAndPing() {
        // Listens on the default agent with the set built in registerRoomListeners. Each non-null
        // ping result is sent as JSON to reportVoiceLog.
        eventSet?.register(
            EventManager.defaultAgent()
        )
        PingUtils.getInstance().addListener(object : PingUtils.PingListener {
            override fun onPingResult(pingResult: PingResult?) {
                pingResult?.apply {
                    // Each non-null ping result is serialized and reported, then logged together
                    // with the current network state from logState.
                    roomApi().reportVoiceLog(
                        SkeletonDI.appCmp().jsonParseManager.toJson(this)
                    ).subscribe()
                    Logger2.info(logTag, this.toString())
                    logState()
                }
            }
        })
    }

    // Seat data disagrees with the member list: refresh it, or clear the room cache after maxRetry tries
    @Synchronized
    fun checkSeatInfos(seatInfos: List<SeatInfo>) {
        // Logs the seat list, the cached member map and the room plugin's member list before
        // choosing between another reload and a cache clear.
        Logger2.info(
            logTag,
            "用户数据不一致 seatInfos = " + SkeletonDI.appCmp().jsonParseManager.toJson(seatInfos)
        )
        logMemberMap()
        Logger2.info(
            logTag,
            "memberList = " + CoreProxy.getService(RoomPlugin::class.java).getMembers()
        )
        // Worked example: with maxRetry 3, calls made while retryCount is 0, 1 or 2 start a
        // reload, and once three reloads have succeeded the next call clears the room plugin cache
        // instead. A reload already in flight makes updateMembersInfo do nothing, so repeated
        // calls do not stack requests.
        if (retryCount < maxRetry) {
            updateMembersInfo()
        } else {
            CoreProxy.getService(RoomPlugin::class.java).clearRoomCache()
        }
    }

    /**
     * The room id comes from the cached base info, or an empty string when it is missing. A failed
     * reload shows the error text and tears the room down with isFirstLayer true. A successful one
     * refreshes the cut-in line state, the page, the room data and the presenter's seats, in that
     * order.
     */
    open fun handleReconnect() {
        Logger2.info(logTag, "on voice room reconnect")
        roomApi()
            .getVoiceRoomBaseInfo(
                infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
            ).subscribeBy(onError = {
                viewRef?.get()?.showToast(it.message ?: "")
                destroyRoom(true)
            }, onNext = {
                CutLineManager.INSTANCE.updateCutInLine(it.cutInLineInfo)
                viewRef?.get()?.updateRoomBaseInfo(it)
                updateRoomData(it)
                listenerRef?.get()?.onSeatsCleared()
            })
    }

    /**
     * Guards updateMembersInfo against overlapping runs. It is set to true when a run starts and
     * back to false in both terminal handlers and on the reconnect event.
     */
    private val updating = AtomicBoolean(false)
    private val maxRetry = 3

    // Refreshes the member list, then reloads the room base info
    private fun updateMembersInfo() {
        // The guard is read and then set as two separate steps.
        if (!updating.get()) {
            updating.set(true)
            Logger2.info(logTag, "updateMembersInfo time = $retryCount")
            // The chain works like this: the room plugin's leaveRoom callback is wrapped into a
            // Flowable. Code 0 emits a value, and any other code fails with a DataRuntimeException
            // that carries the code and the result. Each emitted value is then turned into a base
            // info request for the current room id. The work runs on the io scheduler and the
            // results are delivered on the main thread, which lets the handlers touch views.
            Flowable
                .create(
                    FlowableOnSubscribe<String> { emitter ->
                        CoreProxy.getService(RoomPlugin::class.java)
                            .leaveRoom(object : IOperateCallback<Any>(this) {
                                override fun onResult(code: Int, desc: String?, t: Any?) {
                                    if (code == 0) {
                                        emitter.onNext("更新成功")
                                    } else {
                                        emitter.onError(
                                            DataRuntimeException(
                                                "用户信息更新失败",
                                                t,
                                                code
                                            )
                                        )
                                    }
                                }
                            })
                    },
                    BackpressureStrategy.BUFFER
                )
                .flatMap {
                    roomApi()
                        .getVoiceRoomBaseInfo(
                            infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId
                                ?: ""
                        )
                }
                .doOnNext {
                    // retryCount grows only when a base info response arrives, so failed attempts
                    // do not use up the maxRetry budget checked in checkSeatInfos.
                    retryCount++
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    updating.set(false)
                    infoManagerRef?.get()?.resetUpdateCount()
                }, onNext = {
                    updating.set(false)
                    CutLineManager.INSTANCE.updateCutInLine(it.cutInLineInfo)
                    viewRef?.get()?.updateRoomBaseInfo(it)
                    updateRoomData(it)
                    listenerRef?.get()?.onSeatsCleared()
                })
        }
    }


    /**
     * Keeps the page's fullscreen mode in step with playback: it is switched on when a track
     * starts or changes, and off on pause, stop or a playback error. The other callbacks do
     * nothing. The listener is added in registerRoomListeners and removed in destroyRoom before
     * the player is released.
     */
    private val playerEventListener = object : OnPlayerEventListener<CocoMusic> {
        override fun onMusicPausePlay(position: Int) {
            viewRef?.get()?.setFullscreen(false)
        }

        override fun onLazyPlayStateChange() {
        }

        override fun onDurationChanged(currentTime: Long, totalTime: Long) {
        }

        override fun onMusicStop() {
            viewRef?.get()?.setFullscreen(false)
        }

        override fun onPlayStateChange() {
        }

        override fun onMusicStartPlay(position: Int) {
            viewRef?.get()?.setFullscreen(true)
        }

        override fun onPlayError(error: PlayError?, cocoMusic: CocoMusic) {
            viewRef?.get()?.setFullscreen(false)
        }

        override fun onPlayQueueChange(playQueue: java.util.ArrayList<CocoMusic>?) {
        }

        override fun onPlayMusicChange(position: Int) {
            viewRef?.get()?.setFullscreen(true)
        }
    }

    /**
     * Exposed to subclasses as the code of a busy error.
     */
    protected val busyErrorCode = -1002

    private val reconnecting = AtomicBoolean()

    /**
     * Clears the reconnect flag and the retry counter, then clears the room plugin cache.
     */
    override fun reconnectRoom() {
        Logger2.info(logTag, "调用房间重连 reconnectRoom")
        reconnecting.set(false)
        retryCount = 0
        CoreProxy.getService(RoomPlugin::class.java).clearRoomCache()
    }

    // "-1" matches everyone, "0" matches nobody, anything else is a comma-separated list of bids
    private fun isSelfInList(userIds: String?): Boolean {
        // Otherwise the value is split on commas and each part must equal the account bid exactly,
        // with no trimming. For "12,34" and bid "34" the result is true; for "12, 34" the part "
        // 34" does not match, so it is false.
        if (userIds.isNullOrEmpty()) return false
        if (userIds == "-1") return true
        if (userIds == "0") return false

        val idList = userIds.split(",")
        for (id in idList) {
            if (id == SkeletonDI.appCmp().accountManager.accountBid) return true
        }
        return false
    }

    fun addMember(voiceRoomMemberEntity: VoiceRoomMemberEntity) {
        viewRef?.get()?.addMember(voiceRoomMemberEntity)
    }

    fun showOperateEntity(member: VoiceRoomOperateEntity, needReorder: Boolean) {
        viewRef?.get()?.showOperateEntity(member, needReorder)
    }

    /**
     * Shows the new seat index and also resets the info manager's update count.
     */
    fun updateSeatIndex(seatIndex: Int) {
        viewRef?.get()?.showSeatIndex(seatIndex)
        infoManagerRef?.get()?.resetUpdateCount()
    }

    /**
     * Makes two independent requests for the self entity's room id: list type 1 fills the mic
     * line-up and list type 2 fills the order users. Each result clears its list before refilling
     * it and then redraws the operate area. A failed request is ignored and leaves that list as it
     * was, and both subscriptions are cancelled on destroy.
     */
    open fun loadOrderedSongs(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {
        val micLineUpDisposable = mBusiness.getVoiceRoomList(infoManagerRef?.get()?.getSelfOperateEntity()?.roomId ?: "", 1)
            .subscribeBy(onError = {}, onNext = { micUsers ->
                infoManagerRef?.get()?.clearMicLineUp()
                micUsers.forEach {
                    infoManagerRef?.get()?.putMicLineUp(it)
                }
                viewRef?.get()?.refreshOperate()
            })
        addCancelable(DisposableWrapper(micLineUpDisposable))

        val orderDisposable = mBusiness.getVoiceRoomList(infoManagerRef?.get()?.getSelfOperateEntity()?.roomId ?: "", 2)
            .subscribeBy(onError = {}, onNext = { orderUsers ->
                infoManagerRef?.get()?.clearOrderUsers()
                orderUsers.forEach {
                    infoManagerRef?.get()?.putOrderUser(it)
                }
                viewRef?.get()?.refreshOperate()
            })
        addCancelable(DisposableWrapper(orderDisposable))
    }

    /**
     * Returns without posting anything when the info manager, its base info or the self entity is
     * missing. The guards read the soft reference again at each step, and the final elvis return
     * covers the case where it is cleared between the checks.
     */
    override fun sendKeepEvent(keepStatus: Int) {
        if (infoManagerRef?.get() == null) return
        if (infoManagerRef?.get()?.getRoomBaseInfoEntity() == null) return
        if (infoManagerRef?.get()?.getSelfOperateEntity() == null) return
        val roomInfoManager = infoManagerRef?.get() ?: return
        // When seat 0 has no operate entity, the keep event's nickName keeps its default value.
        val seatZeroEntity = roomInfoManager.getSeatZeroOperateEntity()
        val keepEvent = VoiceRoomKeepEvent()
        if (seatZeroEntity != null) {
            keepEvent.nickName = seatZeroEntity.roomMemberEntity.nickname
        }
        keepEvent.presenterBid = roomInfoManager.getSeatZeroBid()
        keepEvent.avatarIcon = roomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomIcon ?: ""
        keepEvent.roomId = roomInfoManager.getSelfOperateEntity()?.roomId ?: ""
        keepEvent.cocoRoomId = AppUtils.getRoomId()
        keepEvent.roomName = roomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomName ?: ""
        keepEvent.isKeeping = true
        keepEvent.keepStatus = keepStatus
        // roomType carries the mic limit, or -1 when the info manager is gone.
        keepEvent.roomType = infoManagerRef?.get()?.getMicLimit() ?: -1
        // The same event goes to the float window controller and to the event bus.
        SkeletonDI.appCmp().getRoomService().getFloatWindowController().setKeepEvent(keepEvent)
        EventBusHelper.post(keepEvent)
    }

    /**
     * Compares the cached lock flag with the seat plugin's lock state for the own uid and returns
     * when they agree. Otherwise it copies the plugin's state into the cache, sets the "seat"
     * entry of booleanCache to false and lets the subclass redraw through updateSeatUi. toggleSeat
     * calls this after a successful seat change.
     */
    fun syncSeatState() {
        val roomInfo = infoManagerRef?.get()
        // When the info manager is gone, this check fails and the method goes on: setLocked then
        // does nothing, but the cache entry is still written and updateSeatUi still runs.
        if (roomInfo != null && roomInfo.isLocked() == CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())) {
            return
        }
        infoManagerRef?.get()?.setLocked(CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid()))
        booleanCache()["seat"] = false
        updateSeatUi()
    }

    /**
     * Shown only when seat 0 has an operate entity and micEnabled is false. Missing fields are
     * passed as empty strings, and the portrait is read with getPortrait(3).
     */
    override fun showMemberDialog() {
        if (infoManagerRef?.get()?.getSeatZeroOperateEntity() == null || micEnabled) return
        dialog?.showTextDialog(
            infoManagerRef?.get()?.getSeatZeroOperateEntity()?.roomId ?: "",
            infoManagerRef?.get()?.getSeatZeroOperateEntity()?.roomMemberEntity?.bid ?: "",
            infoManagerRef?.get()?.getSeatZeroOperateEntity()?.roomMemberEntity?.nickname ?: "",
            infoManagerRef?.get()?.getSeatZeroOperateEntity()?.roomMemberEntity?.portraits?.getPortrait(3) ?: ""
        )
    }

    /**
     * The enter notice is added with isNeedToShow false, so it carries the self entity without
     * being displayed. The room setting save that follows uses fixed arguments.
     */
    override fun sendEnterNotice() {
        val messageWrap = VoiceRoomCustomMessageWrap()
        messageWrap.isNeedToShow = false
        messageWrap.memberInfo = infoManagerRef?.get()?.getSelfOperateEntity()
        addMessage(1001014, messageWrap)
        SkeletonDI.appCmp().getRoomService().saveRoomSetting("0", "0", 5)
    }

    override fun showToast(message: String) {
        viewRef?.get()?.showToast(message)
    }

    /**
     * The same as the three-argument clickOperate with a callback that discards its result.
     */
    override fun clickOperate(type: Int, userEntity: VoiceRoomOperateEntity) {
        clickOperate(type, userEntity) { _, _ -> }
    }

    /**
     * A fallback member is built from the arguments: it copies the caller's own roleType (0 when
     * unknown) and the blacklist state cached for bid. If an operate entity is already cached for
     * bid, its member entity replaces the fallback completely, including the nickname. The result
     * goes through clickOperate type 9.
     */
    override fun inviteMember(roomId: String, bid: String, nickName: String, needNotice: Boolean, callback: (Int, String) -> Unit) {
        val memberEntity = VoiceRoomOperateEntity()
        memberEntity.roomId = roomId
        var roomMemberEntity = VoiceRoomMemberEntity()
        roomMemberEntity.bid = bid
        roomMemberEntity.nickname = nickName
        roomMemberEntity.roleType = infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.roleType ?: 0
        roomMemberEntity.isBlack = infoManagerRef?.get()?.isBlack(bid) ?: false
        val operateEntity = infoManagerRef?.get()?.getOperateEntity(bid)
        if (operateEntity?.roomMemberEntity != null) {
            roomMemberEntity = operateEntity.roomMemberEntity
        }
        memberEntity.roomMemberEntity = roomMemberEntity
        clickOperate(9, memberEntity, callback)
    }

    override fun toggleSeatQuietly() {
        toggleSeat { _, _ -> }
    }

    /**
     * isOnSeat is true when any uid sits on seat 0, not only the own one. An occupied seat goes
     * through click type 2 and an empty one through type 1. The callback is called only for code
     * 10086 after type 2 or code 0 after type 1, and other codes are dropped.
     */
    override fun toggleSeat(callback: (Int, String) -> Unit) {
        val seatPosition = 0
        // Only seat 0 is toggled. With no seat service or an empty seat list this returns without
        // invoking the callback.
        val seatInfo = CoreProxy.getService(SeatPlugin::class.java)?.getSeats()?.getOrNull(seatPosition) ?: return
        val isOnSeat = seatInfo.uid > 0
        // When no cached entity matches the seat's uid, a new one is created, and applySeatInfo
        // fills in its seat status, silence flag, room id and position.
        var entity = infoManagerRef?.get()?.getOperateEntityByUid(seatInfo.uid)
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
                    infoManagerRef?.get()?.setRealHost(false)
                    // The role is set from the global room info manager's room mode, while the
                    // other calls here use infoManagerRef.
                    infoManagerRef?.get()?.setMemberRole(SkeletonDI.appCmp().accountManager.accountBid, VoiceRoomManager.getRoomInfoManager().getRoomMode())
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
                    infoManagerRef?.get()?.setRealHost(true)
                    // After a successful type 1 click the user is marked as real host, given role
                    // 3, and the lock state is synced.
                    infoManagerRef?.get()?.setMemberRole(SkeletonDI.appCmp().accountManager.accountBid, 3)
                    syncSeatState()
                    callback(code, "上麦成功")
                }
            }
        }
    }

    /**
     * Only members with a uid of 0 or more are looked up. getSeatState returns the seat index, or
     * -1 when the uid has no seat, and the index is used directly into getSeats().
     */
    private fun bindSeatInfo(memberEntity: VoiceRoomOperateEntity) {
        if (memberEntity.roomMemberEntity.uid >= 0) {
            val pos = CoreProxy.getService(SeatPlugin::class.java).getSeatState(memberEntity.roomMemberEntity.uid)
            if (pos != -1) {
                val seats = CoreProxy.getService(SeatPlugin::class.java).getSeats()
                applySeatInfo(seats[pos], pos, memberEntity)
            }
        }
    }

    /**
     * Copies the seat's status and silence flag onto the entity, sets its room id from the cached
     * base info (an empty string when missing) and records the seat position on its member entity.
     */
    private fun applySeatInfo(seatInfo: SeatInfo, seatPosition: Int, memberEntity: VoiceRoomOperateEntity) {
        memberEntity.seatStatus = seatInfo.seatStatus
        memberEntity.isSilenced = seatInfo.isSilenced
        memberEntity.roomId = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        memberEntity.roomMemberEntity.seatPos = seatPosition
    }

    /**
     * With no network a toast is shown and the callback is not called. Otherwise the entity is
     * cached and clickType selects the branch. Most branches fill an OperateDialogBuilder, whose
     * set titles decide which entries appear, and pass it to showOperateDialog with the same
     * callback. Unknown types do nothing.
     */
    override fun clickOperate(clickType: Int, entity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {

        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            getVoiceRoomViewRef()?.get()?.showToast("网络异常，请检查网络设置")
            return
        }

        Logger2.info(logTag, "clickOperate clickType = $clickType voiceRoomOperateEntity = $entity")

        cacheOperateEntity(entity)

        when (clickType) {
            1 -> {
                // Branch order matters. Taking the host seat through checkScheduleThenUp needs all
                // three conditions: the self uid is not on a seat (0 is used when unknown), the
                // user is scheduled, and the first seat is free. A seated, scheduled user gets a
                // toast instead. A scheduled user who fails the other conditions gets nothing.
                // After that, privileged users get the clear-seat dialog and everyone else a
                // toast.
                if (getRoomInfoManagerRef()?.get()?.isSeatOccupied(
                        getRoomInfoManagerRef()?.get()?.getSelfOperateEntity()?.roomMemberEntity?.uid ?: 0
                    ) == false
                    && getRoomInfoManagerRef()?.get()?.isSelfScheduled() == true
                    && getRoomInfoManagerRef()?.get()?.isFirstSeatFree() == true
                ) {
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
                    val builder = OperateDialogBuilder()
                    builder.setClearSeatInfoTitle()

                    showOperateDialog(builder, clickType, entity, callback)
                } else {
                    getVoiceRoomViewRef()?.get()?.showToast("你不是该房间的主持人哦~")
                }
            }
            2 -> {
                // Super managers get the mic, blacklist and space entries. Clicking oneself, as
                // judged by the global room info manager, offers only leaving the seat. Other
                // members get the member card when they have an avatarBoxIdFormat and isBidOnSeat
                // is not false, so a null answer from a missing info manager also counts as on
                // seat; otherwise the hunter dialog is shown.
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
                                // The blacklist entry offers removal when either the entity's own
                                // flag or the info manager's list marks the bid, and adding
                                // otherwise. The same rule is repeated in the branches below.
                                if (getRoomInfoManagerRef()?.get()?.isBlack(entity.roomMemberEntity.bid) == true) {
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
                    showOperateMember(entity)

                } else {
                    showVoiceRoomHunterDialog(entity, callback)
                }
            }
            // Types 3 and 4 differ only in the lock entry label, lock or unlock. For
            // non-privileged users, type 3 offers queueing for the seat, while type 4 shows a
            // locked-seat toast.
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
            // Privileged users get the full moderation set: mic, mute, blacklist, force down,
            // report and space. A create-order entry is added only when the room type string
            // equals "2".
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
                                if (getRoomInfoManagerRef()?.get()?.isBlack(entity.roomMemberEntity.bid) == true) {
                                    "移出黑名单"
                                } else {
                                    "加黑名单"
                                }
                            } else {
                                "移出黑名单"
                            }
                        )
                        .setForceMicDownTitle("抱下麦")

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
                    showOperateMember(entity)

                } else {
                    showVoiceRoomHunterDialog(entity, callback)
                }
            }
            // The hunter seat entries are open to senior managers and to anyone while the host is
            // online. Logged-in users otherwise get the queue entry, and users who are not logged
            // in get nothing.
            6 -> {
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
            // For privileged users, clicking oneself gives a mic toggle whose label follows the
            // voice plugin's talk mode (any mode other than 1 offers opening the mic), plus space
            // and leave entries. Other members get moderation entries plus room-type extras: an
            // order entry for type "2" and a seat-entry for type "4".
            8 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    // 点击的是自己
                    if (entity.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.getAccountBid()) {
                        builder.setChangeMicTitle(
                            if (CoreProxy.getService(IVoicePlugin::class.java).getTalkMode() != 1) {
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

                        if (getRoomInfoManagerRef()?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomType == 4.toString()) {
                            builder.setSingerUpTitle("抱猎人上C位")
                        }

                        builder.setChangeBlackTitle(
                            if (!entity.roomMemberEntity.isBlack) {
                                if (getRoomInfoManagerRef()?.get()?.isBlack(entity.roomMemberEntity.bid) == true) {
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
                    showOperateMember(entity)

                } else {
                    showVoiceRoomHunterDialog(entity, callback)
                }
            }
            // A click on oneself goes straight to the member card or the hunter dialog. Super
            // managers and users whose own roleType is 3 get the blacklist, report, space and mute
            // entries. Everyone else falls back to the member card or hunter dialog under the same
            // avatar and on-seat test as above.
            9 -> {
                if (SkeletonDI.appCmp().accountManager.getAccountBid() == entity.roomMemberEntity.bid) {
                    if (entity.roomMemberEntity.avatarBoxIdFormat != null && getRoomInfoManagerRef()?.get()?.isBidOnSeat(
                            entity.roomMemberEntity.bid
                        ) != false
                    ) {
                        showOperateMember(entity)
                    } else {
                        showVoiceRoomHunterDialog(entity, callback)
                    }
                } else if (getRoomInfoManagerRef()?.get()?.isSuperManager() == true
                    || getRoomInfoManagerRef()?.get()?.getSelfOperateEntity()?.roomMemberEntity?.roleType == 3
                ) {
                    val builder = OperateDialogBuilder()
                    builder.setChangeBlackTitle(
                        if (!entity.roomMemberEntity.isBlack) {
                            if (getRoomInfoManagerRef()?.get()?.isBlack(entity.roomMemberEntity.bid) == true) {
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
                    showOperateMember(entity)

                } else {
                    showVoiceRoomHunterDialog(entity, callback)
                }
            }
            // For privileged users, the auction user gets a mic toggle and either a down or an up
            // entry, chosen by whether the bid sits on a seat with role 1. Other privileged users
            // get moderation entries. Non-privileged users get the member card without the avatar
            // test used elsewhere.
            36 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    if (AuctionManager.instance.isSelfAuctionUser) {
                        builder.setChangeMicTitle(
                            if (CoreProxy.getService(IVoicePlugin::class.java).getTalkMode() != 1) {
                                "开麦"
                            } else {
                                "关麦"
                            }
                        )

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
                                    if (getRoomInfoManagerRef()?.get()?.isBlack(entity.roomMemberEntity.bid) == true) {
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
                    showOperateMember(entity)
                }
            }
            // Types 37 and 38 differ only in the lock or unlock label, and for non-privileged
            // users they do nothing.
            37 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    builder.setAuctionUpTitle("抱拍卖者上麦")
                        .setLockSeatTitle("锁定座位")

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
            // Like type 36, but the auction user has no mic toggle, and other privileged users get
            // force down, blacklist, report and space without mute.
            39 -> {
                if (getRoomInfoManagerRef()?.get()?.isPrivileged() == true) {
                    val builder = OperateDialogBuilder()
                    if (AuctionManager.instance.isSelfAuctionUser) {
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
                                    if (getRoomInfoManagerRef()?.get()?.isBlack(entity.roomMemberEntity.bid) == true) {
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
                    showOperateMember(entity)
                }
            }

            else -> {}
        }
    }

    /**
     * 操作执行
     *
     * @param operateType    操作类型
     * @param voiceRoomOperateEntity 当前成员
     */
    override fun operationExecute(operateType: Int,voiceRoomOperateEntity: VoiceRoomOperateEntity, params: Map<String, Any>?, extra: Any?, callback: (Int, String) -> Unit) {
        // Performs the dialog choice made through clickOperate. Each operateType branch either
        // calls the room API and reports through callback, or confirms through showDialog with a
        // listener that carries the callback. Some branches return without calling the callback at
        // all, such as the own-speaker toggle, a full seat or an empty seat list.
        Logger2.info(logTag, "operationExcute operateType = $operateType voiceRoomOperateEntity = $voiceRoomOperateEntity")
        when (operateType) {

                //禁言
            1 -> {

                // When scheduled or privileged users target their own uid, the local speaker is
                // toggled from the voice plugin's talk mode (mode 1 stops it) and the method
                // returns without calling the callback or making a server request.
                if ((infoManagerRef?.get()?.isSelfScheduled() == true || infoManagerRef?.get()?.isPrivileged() == true)
                        && AppUtils.getUid() == voiceRoomOperateEntity.roomMemberEntity.uid) {
                    val plugin = CoreProxy.getService(IVoicePlugin::class.java)
                    if (plugin.talkMode == 1) {
                        stopSpeaker()
                    } else {
                        startSpeaker()
                    }
                    return
                }

                if (voiceRoomOperateEntity.isSilenced) {
                    //禁言, 取消
                    RxUtils.subscribe(roomApi().unBanTalking(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid), { throwable ->
                        handleError(throwable, callback)
                    }, onNext = UnmuteSuccessCallback(callback))
                } else {//麦禁, 禁言
                    // A member who is not silenced is banned for opType seconds. Success and
                    // failure are reported through the success callback objects and handleError.
                    RxUtils.subscribe(roomApi().banTalking(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid, opType), { throwable ->
                        handleError(throwable, callback)
                    }, onNext = MuteSuccessCallback(callback))
                }
            }

            //黑名单
            2 -> {
                // Removal runs at once when either the entity flag or the cached list marks the
                // bid. Adding goes through a confirmation dialog whose listener makes the request.
                // Only the removal subscription is registered for cancellation here.
                val roomId = voiceRoomOperateEntity.roomId
                val bid = voiceRoomOperateEntity.roomMemberEntity.bid
                if (voiceRoomOperateEntity.roomMemberEntity.isBlack || infoManagerRef?.get()?.isBlack(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    addCancelable(DisposableWrapper(RxUtils.subscribe(roomApi().removeVoiceRoomBlackList(roomId, bid),
                            { throwable -> handleError(throwable, callback) },
                            onNext = BlacklistRemoveHandler(callback))))
                } else {
                    showDialog("加入黑名单后，对方将自动退出房间且无法再进来", "取消", "加黑名单",
                            BlacklistClickListener(this, roomId, bid, callback))
                }
            }

            //跳转个人页
            3 -> {
                // The callback reports success before navigation, and navigation is skipped when
                // the context has been released. The room id falls back to an empty string.
                callback(0, "跳转成功")
                activityRef?.get()?.let {
                    val roomId = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
                    SkeletonDI.appCmp().getRoomService().openMemberProfile(it, voiceRoomOperateEntity.roomMemberEntity,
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
                // A seat status of 1 leads to a lock request, and any other status to an unlock
                // request. The server's seat number is seatPos + 1, so seat position 0 is sent as
                // 1.
                if (voiceRoomOperateEntity.seatStatus == 1) {
                    RxUtils.subscribe(roomApi().lockSeat(infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "",
                            voiceRoomOperateEntity.roomMemberEntity.seatPos + 1),
                            LockFailedHandler.instance,
                            onNext = LockSuccessCallback)
                } else { //解锁
                    // An unlock failure shows a toast with the parsed error code and does not call
                    // the callback.
                    RxUtils.subscribe(roomApi().unLockSeat(infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "", voiceRoomOperateEntity.roomMemberEntity.seatPos + 1),
                            { throwable -> showToast("数据异常，请重试(error:" + ResponseParser.getErrorCode(throwable)) },
                            onNext = UnlockSuccessHandler.instance)

                }
            }

            //指定赠送礼物
            7 -> {
                // Reports success and opens the gift share page for the member using the 220
                // portrait. The context may be null here once it has been released.
                callback(0, "跳转成功")
                SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(activityRef?.get(),
                        voiceRoomOperateEntity.roomMemberEntity.bid,
                        voiceRoomOperateEntity.roomMemberEntity.nickname,
                        voiceRoomOperateEntity.roomMemberEntity.portraits?.normal_220).show()
            }

            //分享
            8 -> {
                // Reports success and then starts the intent built for the member's bid. Nothing
                // starts when the context has been released.
                callback(0, "跳转成功")
                activityRef?.get()?.startActivity(SkeletonDI.appCmp().appNavigator.buildIntentByTag(activityRef?.get(),
                        voiceRoomOperateEntity.roomMemberEntity.bid))
            }


            //准备 下麦
            9 -> {
                // Checks run in order: a privileged user on an occupied target seat makes the
                // member leave it; any other privileged user gets seat state (3, 2); a user
                // already in the order list gets seat selection 2; a user already seated gets a
                // toast; otherwise the order-list seat request (type 2) is made. seatPos must be a
                // valid index into the seat list.
                val plugin = CoreProxy.getService(SeatPlugin::class.java)

                //管理员申请下麦时
                if (plugin.getSeats()[voiceRoomOperateEntity.roomMemberEntity.seatPos].uid > 0
                        && infoManagerRef?.get()?.isPrivileged() == true) {
                    leaveSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.seatPos, callback)
                    return
                }

                //是管理自己申请时
                if (infoManagerRef?.get()?.isPrivileged() == true) {//是管理
                    callback(0, "显示成功")
                    viewRef?.get()?.updateSeatState(3, 2)
                    return
                }

                //当前已经是申请上麦状态， 显示准备下麦
                if (infoManagerRef?.get()?.isInOrderList(SkeletonDI.appCmp().accountManager.accountBid) == true) {
                    callback(0, "显示成功")
                    viewRef?.get()?.selectSeat(2)
                    return
                }

                //本人保存麦上请下麦  申请上麦
                if (infoManagerRef?.get()?.isSeatOccupied(infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.uid ?: 0) == true) {//当前用户已经在麦上，请下麦
                    viewRef?.get()?.showToast("你已经在麦上，请先下麦")
                    return
                }


                takeSeatByIndex(voiceRoomOperateEntity.roomId, 2, callback)
            }

            //准备上麦
            10 -> {
                // The same ladder as type 9, for the mic line-up with request type 1, except that
                // an empty seat list returns at once and a privileged user gets code 34.
                val seatPluginAdapter = CoreProxy.getService(SeatPlugin::class.java)
                val seats = seatPluginAdapter.getSeats()
                if (seats.size <= 0) return

                //管理员申请上麦时
                if (seats[voiceRoomOperateEntity.roomMemberEntity.seatPos].uid > 0 && infoManagerRef?.get()?.isPrivileged() == true) {
                    leaveSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.seatPos, callback)
                    return
                }

                //是管理自己申请时
                if (infoManagerRef?.get()?.isPrivileged() == true) {//是管理
                    callback(34, "显示成功")
                    return
                }

                //当前已经是申请上麦状态， 显示准备下麦
                if (infoManagerRef?.get()?.isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid) == true) {
                    callback(0, "显示成功")
                    viewRef?.get()?.selectSeat(1)
                    return
                }

                //本人保存麦上请下麦  申请上麦
                if (infoManagerRef?.get()?.isSeatOccupied(infoManagerRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.uid ?: 0) == true) {//当前用户已经在麦上，请下麦
                    viewRef?.get()?.showToast("你已经在麦上，请先下麦")
                    return
                }


                takeSeatByIndex(voiceRoomOperateEntity.roomId, 1, callback)
                // Code 10 is reported as soon as the seat request has started, so the caller may
                // also get the request's own result later.
                callback(10, "点击将用户抱上麦")

            }

            //申请禁言
            11 -> {
                // The room id and bid come from the clicked entity. Sending 0 lifts the mute, and
                // sending opType mutes for opType / 60 minutes. On success the passed entity's own
                // isNoSendMessage flag is changed before it is attached to a hidden 1001015
                // message. On failure a toast is shown and the callback gets the parsed error
                // code.
                val roomId = voiceRoomOperateEntity.roomId
                val bid = voiceRoomOperateEntity.roomMemberEntity.bid
                if (voiceRoomOperateEntity.roomMemberEntity.isNoSendMessage || infoManagerRef?.get()?.isNoSendMessage(bid) == true) {

                    addCancelable(DisposableWrapper(RxUtils.subscribe(roomApi().voiceRoomSetSeat(roomId, bid, 0), {
                        showToast(it.message ?: "")
                        callback(ResponseParser.getErrorCode(it), it.message ?: "")
                    }, onNext = {
                        callback(0, "成功")
                        AppUtils.showToast("解除禁言成功")
                        val voiceRoomCustomMessageWrap = VoiceRoomCustomMessageWrap()
                        voiceRoomCustomMessageWrap.needToShow = false
                        voiceRoomCustomMessageWrap.memberInfo = voiceRoomOperateEntity
                        voiceRoomCustomMessageWrap.memberInfo?.roomMemberEntity?.isNoSendMessage = false
                        addMessage(1001015, voiceRoomCustomMessageWrap)
                    })))
                } else {
                    addCancelable(DisposableWrapper(RxUtils.subscribe(roomApi().voiceRoomSetSeat(roomId, bid, opType), {
                        showToast(it.message ?: "")
                        callback(ResponseParser.getErrorCode(it), it.message ?: "")
                    }, onNext = {
                        callback(0, "成功")
                        val voiceRoomCustomMessageWrap = VoiceRoomCustomMessageWrap()
                        voiceRoomCustomMessageWrap.needToShow = false
                        voiceRoomCustomMessageWrap.memberInfo = voiceRoomOperateEntity
                        voiceRoomCustomMessageWrap.memberInfo?.roomMemberEntity?.isNoSendMessage = true
                        addMessage(1001015, voiceRoomCustomMessageWrap)
                        AppUtils.showToast("该用户已被禁言了，" + opType / 60 + "分钟后才可发言")
                    })))
                }
            }


            //抽人邀请上麦
            12 -> {
                // A privileged user can invite only order-list members, and always to seat 1. The
                // target is refused when seat 1 is locked (status 2), already taken, or when the
                // member already sits on a seat. Privileged users clicking someone not in the
                // order list get no request and no callback. Non-privileged users request seat 1
                // as type 2, or make a plain type 2 request.
                if (infoManagerRef?.get()?.isPrivileged() == true) {
                    if (infoManagerRef?.get()?.isInOrderList(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                        voiceRoomOperateEntity.roomMemberEntity.seatPos = 1
                        val chorusAdapter = CoreProxy.getService(SeatPlugin::class.java)
                        val seats = chorusAdapter.getSeats()
                        val two = seats[1]
                        if (two.seatStatus == 2) {
                            viewRef?.get()?.showToast("麦位被锁，请解除锁定")
                            return
                        }
                        if (two.uid > 0) {
                            viewRef?.get()?.showToast("没有空余的麦位了")
                            return
                        }
                        if (infoManagerRef?.get()?.isSeatOccupied(voiceRoomOperateEntity.roomMemberEntity.uid) == true) {
                            viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                            return
                        }
                        //邀请上麦
                        addCancelable(DisposableWrapper(RxUtils.subscribe(requestSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.uid, 1),
                                { throwable -> handleError(throwable, callback) },
                                onNext = MicGrantTypeSixHandler(voiceRoomOperateEntity, callback))))
                    }
                    return
                }
                if (infoManagerRef?.get()?.isInOrderList(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    takeSeatAtPos(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, 2, 1, callback)
                } else {
                    takeSeatByIndex(voiceRoomOperateEntity.roomId, 2, callback)
                }
            }

            13 -> {
                // A mic line-up member is put on seat 1 with type 1; anyone else makes a plain
                // type 1 request.
                if (infoManagerRef?.get()?.isInMicLineUp(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    takeSeatAtPos(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, 1, 1, callback)
                } else {
                    takeSeatByIndex(voiceRoomOperateEntity.roomId, 1, callback)
                }
            }


            // Only privileged users acting on a mic line-up member get past this check. extra may
            // carry a guest seat offset; anything that is not an Int becomes -100, meaning no
            // choice.
            14 -> {

                //管理
                if (infoManagerRef?.get()?.isPrivileged() == true && infoManagerRef?.get()?.isInMicLineUp(voiceRoomOperateEntity.roomMemberEntity.bid) == true) {
                    var index = extra as? Int
                    if (index == null) {
                        index = -100
                    }

                    val chorusAdapter = CoreProxy.getService(SeatPlugin::class.java)
                    val seats = chorusAdapter.getSeats()
                    // Guest seats start at index 2, so the seat list must have at least two
                    // entries. findIndex is counted from seat 2 and converted back with + 2.
                    // Example: with seats 2 taken and 3 free and unlocked, findIndex is 1 and seat
                    // 3 is requested. An extra of 0 overrides this to seat 2, but only once some
                    // free guest seat exists.
                    val subSeats = seats.subList(2, seats.size)
                    // 第一个空闲且未锁定的嘉宾麦位
                    var findIndex = subSeats.indexOfFirst { it.uid <= 0 && it.seatStatus == 1 }

                    if (findIndex == -1) {
                        viewRef?.get()?.showToast("没有空余的麦位了")
                    } else {

                        if (infoManagerRef?.get()?.isSeatOccupied(voiceRoomOperateEntity.roomMemberEntity.uid) == true) {
                            viewRef?.get()?.showToast("当前用户已在麦位上，请先下麦")
                            return
                        }

                        if (index > -1) {
                            findIndex = index
                        }
                        //邀请上麦
                        addCancelable(DisposableWrapper(RxUtils.subscribe(requestSeat(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, voiceRoomOperateEntity.roomMemberEntity.uid, findIndex + 2),
                                { throwable -> handleError(throwable, callback) },
                                onNext = MicGrantTypeSevenHandler(voiceRoomOperateEntity, callback))))
                    }
                }
            }

            //表情 头像
            15 -> {
                //普通用户
                if (voiceRoomOperateEntity.roomMemberEntity.roleType == 0 && voiceRoomOperateEntity.roomMemberEntity.isScheduled == 0) {
                    // A member with roleType 0 and isScheduled 0 goes through
                    // voiceRoomResignAdmin, and any other member through voiceRoomAssignAdmin.
                    // Both report through the handler objects and handleError.
                    addCancelable(DisposableWrapper(RxUtils.subscribe(roomApi().voiceRoomResignAdmin(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid),
                            { throwable -> handleError(throwable, callback) },
                            onNext = CancelSuccessHandler(callback))))
                } else {//guard
                    addCancelable(DisposableWrapper(RxUtils.subscribe(roomApi().voiceRoomAssignAdmin(voiceRoomOperateEntity.roomId,
                            voiceRoomOperateEntity.roomMemberEntity.bid),
                            { throwable -> handleError(throwable, callback) },
                            onNext = SettingsSaveHandler(callback))))
                }
            }

            //拍色子

            16 -> addCancelable(DisposableWrapper(RxUtils.subscribe(roomApi().playDiceGame(infoManagerRef?.get()?.getRoomId() ?: "")
                    .doOnSubscribe { viewRef?.get()?.setStatus(true, "摇骰子中...") },
                    {
                        // On failure the page hides its status, the callback gets -1 and the error
                        // text is shown.
                        viewRef?.get()?.setVisible(false)
                        callback(-1, "失败")
                        viewRef?.get()?.showToast(it.message ?: "")
                    }
            ) {
                // A success with a null result only shows a network toast and does not call the
                // callback. Otherwise a visible message with the dice result and the cached member
                // entity is passed to removeMessage with type 1001016.
                viewRef?.get()?.setVisible(false)
                if (it == null) {
                    viewRef?.get()?.showToast("网络异常，请检查网络设置后重试")
                } else {
                    val voiceRoomCustomMessageWrap = VoiceRoomCustomMessageWrap()
                    voiceRoomCustomMessageWrap.needToShow = true
                    voiceRoomCustomMessageWrap.diceGameEntity = it
                    voiceRoomCustomMessageWrap.memberInfo = infoManagerRef?.get()?.getOperateEntity(voiceRoomOperateEntity.roomMemberEntity.bid)
                    removeMessage(1001016, voiceRoomCustomMessageWrap)
                }
            }))

            //关闭玩法
            17 -> {
                // When dice are already off, no dialog is shown and callback is not invoked.
                if (infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.diceEnabled == 0) {
                } else {
                    // The confirmation dialog's listener carries the callback, so the callback
                    // runs only from the dialog's click.
                    showDialog("确定关闭骰子游戏吗？", "取消", "关闭玩法", DiceToggleClickListener(this, callback))
                }
            }

            // Only room type "2" does anything. The last dispatched boss info is read from the
            // cache under a key built from the room id. A toast is shown only when seat 1's bid is
            // "" and nothing is cached; a null seat-one bid, which happens once the info manager
            // is gone, goes on to the nickname view.
            28 -> {
                val roomType = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomType
                if (roomType == 2.toString()) {
                    val bossInfo = SkeletonDI.appCmp().cache.get("dispatch_last_dispatch_boss_info" + (infoManagerRef?.get()?.getRoomId() ?: ""), "")
                    val seatOne = infoManagerRef?.get()?.getSeatOneBid()

                    if (seatOne == "" && bossInfo.isEmpty()) {
                        viewRef?.get()?.showToast(ResourceHelper.getString(R.string.toast_no_boss_select))
                    } else {
                        viewRef?.get()?.showSeatNickname(1, voiceRoomOperateEntity.roomMemberEntity.bid)
                    }
                }
            }

            29 -> {
                // Returns with a toast when every guest seat is free. Otherwise the hunter
                // nickname view (2) opens only in room type "2".
                if (infoManagerRef?.get()?.allGuestSeatsFree() == true) {
                    showToast("当前无可选择的猎人")
                    return
                }

                //猎人管理
                val roomType = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomType
                if (roomType == 2.toString()) {
                    viewRef?.get()?.showSeatNickname(2, voiceRoomOperateEntity.roomMemberEntity.bid)
                }

            }

            //竞拍
            35 -> {
                // openAuction 1 leads to a close dialog whose text and listener depend on whether
                // an auction is in progress; any other value leads to the open dialog. Each
                // listener holds the callback.
                val is24NewVersion = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.openAuction == 1
                if (is24NewVersion) {
                    if (!AuctionManager.instance.isInProgress()) {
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

    /**
     * Both are initialized on first use. The boolean cache is shared with subclasses through
     * booleanCache, and roomApi hands out the one VoiceRoomService instance.
     */
    private val booleanCacheLazy = lazy { ConcurrentHashMap<String, Boolean>() }
    private val roomApiLazy = lazy { VoiceRoomService.getInstance() }

    protected fun booleanCache(): ConcurrentHashMap<String, Boolean> {
        return booleanCacheLazy.value
    }

    fun roomApi(): VoiceRoomService {
        return roomApiLazy.value
    }

    override fun logMemberMap() {
        Logger2.info(logTag, "mMemberMap = " + infoManagerRef?.get()?.getOperateEntityMap())
    }

    /**
     * Sets queue status 1 for code, posts the state change, adds a notice message and updates the
     * page's rank view when the page exists.
     */
    override fun onCutLineEnabled(code: Int) {
        CutLineManager.INSTANCE.setQueueStatus(code, 1)
        EventBusHelper.post(CutLineStateEvent(1, code))
        addMessageToSeat(1001020, 1001020, buildNoticeMessage("房间已开启插队功能，可随时进行插队"))
        if (viewRef?.get() != null) {
            viewRef?.get()?.updateRank(1, code)
        }
    }

    /**
     * Reloads the queue after a line change. A mic limit of 4 together with line type 2 reads the
     * ordered songs, and any other combination reads the room list for lineType; both are mapped
     * to ordered user ids. Only the own user is notified, with a 1-based position: if the own bid
     * did the cutting in, and if the own bid was the one cut past. For ["a", "b", self] the
     * message says position 3, and an id not in the list gets no message.
     */
    override fun onLineUpdate(bid: String, beCutInLineBid: String, lineType: Int) {
        val event = VoiceRoomLineUpdateEvent()
        event.lineUpType = lineType
        EventBusHelper.post(event)
        //更新排队
        val micLimit = VoiceRoomManager.getRoomInfoManager().getMicLimit()
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()

        val flowable = if (micLimit == 4 && lineType == 2) {
            roomApi().getOrderedSongs(roomId).map(OrderedSongUserIdMapper)
        } else {
            mBusiness.getVoiceRoomList(roomId, lineType).map(HunterInfoUserIdMapper)
        }
        addCancelable(DisposableWrapper(flowable.subscribeBy(
            onError = IgnoreErrorHandler,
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
                    if (index < 0) return@subscribeBy
                    index += 1
                    addMessageToSeat(1001021, 1001021, buildNoticeMessage("你当前在排队队列第" + index + "位"))
                } else {
                    //Case 2 有人插队/2我在排队队列中需要提醒下
                    if (TextUtils.equals(selfId, beCutInLineBid)) {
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
                        msg.actionInfo = ActionInfo<Any>()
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

    /**
     * Builds a notice that is displayed and not sent as a notification, with the given text.
     */
    private fun buildNoticeMessage(content: String): VoiceRoomCustomMessageWrap {
        val msg = VoiceRoomCustomMessageWrap()
        msg.setNeedToShow(true)
        msg.setToSendNotify(false)
        msg.setContent(content)
        return msg
    }

    /**
     * A countDown of 0 pauses at once with status 0. Any other value gives status 2 and stores the
     * countdown. For example, countDown 10 posts status 2 and says the pause comes in 10 seconds.
     * A negative countDown still yields status 2, but the text falls to the already-paused wording
     * because only values above 0 get the countdown text.
     */
    override fun onCutLinePaused(code: Int, countDown: Int) {
        var status = 0
        status = if (countDown == 0) 0 else 2
        CutLineManager.INSTANCE.setQueueStatus(code, status)
        if (status == 2) {
            CutLineManager.INSTANCE.setCountDown(code, countDown)
        }
        EventBusHelper.post(CutLineStateEvent(status, code, countDown))
        val content: String = if (countDown > 0) countDown.toString() + "秒后，房间将暂停插队" else "房间已暂停插队"
        addMessageToSeat(1001020, 1001020, buildNoticeMessage(content))
        if (viewRef?.get() != null) {
            viewRef?.get()?.updateRank(status, code)
        }
    }

    /**
     * Stores the new cut-in gift data for code. A countDown of exactly 1 also hides the gift panel
     * when the page exists, and the change is posted either way.
     */
    override fun onCutLineGiftChanged(code: Int, countDown: Int, giftId: String, giftName: String, num: Int, pngs: String) {
        CutLineManager.INSTANCE.setGiftInfo(code, giftId, giftName, num, pngs)
        if (countDown == 1 && viewRef?.get() != null) {
            viewRef?.get()?.hideGiftPanel()
        }
        EventBusHelper.post(CutLineGiftChangeEvent(code))
    }

    override fun syncMicState() {
        VoiceRoomTimerManager.getVoiceHandler()?.stopCountdown(micEnabled)
    }

    /**
     * Reads seat 0 from the presenter, and looks up uid 0 when it has no seat info. With a cached
     * entity, the seat defaults to status 1 and not silenced, the position is set to 0 and a type
     * 1 click follows. On code 0 the own bid becomes real host with role 3.
     */
    override fun refreshSeatState() {
        val seatInfo: SeatInfo?
        seatInfo = listenerRef?.get()?.seats?.getOrNull(0)

        val operateEntity = infoManagerRef?.get()?.getOperateEntityByUid(if (seatInfo == null) 0 else seatInfo.uid)
        if (operateEntity != null) {
            operateEntity.seatStatus = if (seatInfo == null) 1 else seatInfo.seatStatus
            operateEntity.isSilenced = if (seatInfo == null) false else seatInfo.isSilenced
            operateEntity.roomMemberEntity.seatPos = 0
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
        val network = NetworkManager.getInstance()
        Logger2.info(logTag, "network available=${network.isNetworkAvailable()} wifi=${network.isWifi()} ip=${network.getLocalIp()} dns=${network.getLocalDns()}")
    }

    /**
     * Returns false only when the info manager reports seat status -1 for bid. A missing info
     * manager gives null, which counts as present.
     */
    fun hasMember(bid: String): Boolean {
        return if (infoManagerRef?.get()?.getSeatStatusOf(bid) == -1) {
            false
        } else true;
    }

    /**
     * Returns -1 when no operate entity or member entity is cached for bid.
     */
    fun getMemberGender(bid: String): Int {
        val entity: VoiceRoomOperateEntity? = infoManagerRef?.get()?.getOperateEntity(bid)
        return if (entity == null || entity.roomMemberEntity == null) -1 else entity.roomMemberEntity.gender
    }

    override fun getMemberEntity(bid: String): VoiceRoomOperateEntity? {
        return if (infoManagerRef?.get() == null) null else infoManagerRef?.get()?.getOperateEntity(bid);
    }

    /**
     * Only an explicit false from isMemberInRoom stops the lookup, reporting -1 and null; a
     * missing info manager lets it go on. A fetched member is wrapped with the current room id and
     * name, cached through addMember and returned with code 0. Errors report the parsed code and
     * null.
     */
    override fun fetchMemberEntity(bid: String, callback: (Int, VoiceRoomOperateEntity?) -> Unit) {
        if (infoManagerRef?.get()?.isMemberInRoom(bid) == false) {
            callback(-1, null)
            return
        }
        val preventOOM: VoiceRoomService = roomApi()
        val roomId = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        preventOOM.getUserInfoByRoom(bid, roomId).subscribeBy(onError = { callback(ResponseParser.getErrorCode(it), null) }, onNext = { entity ->
            val operateEntity = VoiceRoomOperateEntity()
            operateEntity.roomMemberEntity = entity
            operateEntity.roomId = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
            operateEntity.roomName = infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomName ?: ""
            infoManagerRef?.get()?.addMember(operateEntity)
            callback(0, operateEntity)
        })
    }

    fun getMemberMap(): ConcurrentHashMap<String, VoiceRoomOperateEntity>? {
        return if (infoManagerRef?.get() == null) null else infoManagerRef?.get()?.getOperateEntityMap();
    }

    fun getFavorInfoMap(): ConcurrentHashMap<String, FavorInfoEntity>? {
        return if (infoManagerRef?.get() == null) null else infoManagerRef?.get()?.getFavorMembers();
    }

    /**
     * Synchronized so overlapping destroy calls run one at a time; the second one sees
     * the active flag (referenceActive) already false and only removes the plugin.
     */
    @Synchronized
    override fun destroyRoom(isFirstLayer: Boolean) {
        Logger2.info(logTag, "销毁房间，清理单例管理器 = " + referenceActive)
        // The plugin is removed on every call; everything below runs only while the manager is
        // still active.
        VoiceRoomPluginManager.removePlugin(javaClass)
        if (referenceActive) {

            val operateEntity = infoManagerRef?.get()?.getSelfOperateEntity()

            if (operateEntity != null) {
                // Seat requests of types 1 and 2 are made at seat 1 for the own bid with callbacks
                // that ignore the result. Then the entry animations are cleared.
                takeSeatAtPos(operateEntity.roomId, operateEntity.roomMemberEntity.bid, 1, 1, EmptyStatusCallback.instance)
                takeSeatAtPos(operateEntity.roomId, operateEntity.roomMemberEntity.bid, 2, 1, IgnoreStatusCallback.instance)
                //释放进入房间后的动效
                VoiceRoomVipEnterAnimateManager.instance.clear()
                val infoManager = infoManagerRef?.get()
                // When the cached lock flag is set, a seat-down request is made for the seat the
                // plugin reports for the own uid, and its result is ignored.
                if (infoManager != null && infoManager.isLocked()) {
                    val roomId = operateEntity.roomId
                    val bid = operateEntity.roomMemberEntity.bid
                    val seatPlugin = CoreProxy.getService(SeatPlugin::class.java)
                    val disposable = requestDownSeat(roomId, bid, seatPlugin.getSeatState(AppUtils.getUid()))
                    disposable.subscribeBy(onError = ThrowableNoOpHandler.instance, onNext = StringNoOpConsumer.instance)
                }
            }

            AuctionManager.instance.clearAuction()

            // Room state is reset through the info manager while it is still referenced; the
            // reference itself is cleared only at the end.
            if (infoManagerRef?.get() != null) {
                infoManagerRef?.get()?.resetRoom()
            }
            activityRef = null
            listenerRef = null

            eventSet?.unregister(EventManager.defaultAgent())
            eventSet = null
            // The page's mic queue is cleared only for a first-layer destroy, which
            // handleReconnect requests when a reload fails.
            if (isFirstLayer == true) {
                if (viewRef?.get() != null) {
                    viewRef?.get()?.clearMicQueue()
                }
            }

            //停止发消息
            CoreProxy.getService(MessagePlugin::class.java).setEnabled(false)

            //移除所有订阅
            cancelAndClear()

            //退出房间
            AppUtils.exitRoom(AppUtils.getRoomId(), true, object : IOperateCallback<Map<*, *>>(this@BaseVoiceRoomManager) {
                // The room core plugin is removed whatever status the exit reports.
                override fun onResult(status: Int, message: String?, result: Map<*, *>?) {
                    //移除房间通讯模块
                    VoiceRoomPluginManager.removePlugin(IRoomCore::class.java)
                }
            }, this@BaseVoiceRoomManager)

            //结束保活
            val keepEvent = VoiceRoomKeepEvent()
            // A keep event with isKeeping false ends the keep-alive state that sendKeepEvent posts
            // while the room is open.
            keepEvent.isKeeping = false
            EventBusHelper.post(keepEvent)

            VoiceRoomTimerManager.getHandler().release()

            VoiceRoomGiftLineManager.getInstance().release()

            // The page reference and the active flag are cleared only after the last use of the
            // page above; a later destroyRoom call then skips this whole block.
            viewRef = null
            referenceActive = false

            //停止音乐相关状态
            MusicManager.getInstance().removePlayerEventListener(playerEventListener)
            // The player listener is removed before the music and player managers are released, so
            // no fullscreen callback reaches the page during the release.
            MusicManager.getInstance().release()
            PlayerManager.getInstance().release()
            SkeletonDI.appCmp().keyValueStore.put("voice_room_mute_key", false)

            //置空VoiceRoomInfoManager对象
            infoManagerRef = null

            GiftBoxManager.getInstance().onDestroy()

            // A trace task is run on a background thread as the last step.
            ThreadUtils.execute(DestroyRoomTraceRunnable())
        }
    }
}
