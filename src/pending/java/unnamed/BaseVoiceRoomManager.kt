package unnamed

import android.content.Context
import android.support.v4.app.FragmentActivity

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.interfaces.IVoiceHallBusiness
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
import unnamed.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import unnamed.Schedulers

import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * View, presenter and context are held weakly and the info manager softly, so every use goes
 * through ?.get() and quietly does nothing once the referent is collected.
 */
abstract class BaseVoiceRoomManager : CancelableHolder(), IBaseVoiceRoomOperateManager, IReferable {

    protected var activityRef: WeakReference<Context>? = null
    open var viewRef: WeakReference<VoiceRoomView>? = null
    private var listenerRef: WeakReference<RoomSeatView>? = null
    open var infoManagerRef: SoftReference<VoiceRoomInfoManager>? = null
    private val mLockUIUpdate by lazy { ConcurrentHashMap<String, Boolean>() }
    private val mBusiness: IVoiceHallBusiness by lazy { CoreProxy.get(IVoiceHallBusiness::class.java) }
    var dialog: OrderDialogs? = null
    private var referenceActive = false
    private var micEnabled: Boolean = false

    open var eventSet: EventSet? = null

    private var retryCount = 0

    private val logTag = "VoiceRoomOperateManager"

    private val confirmCancelInQueueBuilder: ConfirmDialogBuilder by lazy {
        SkeletonDI.appCmp().dialogManager.confirmDialogBuilder()
    }

    override fun isReferenceActive(): Boolean = isReferenceActiveFlag()

    override fun isManagerActive(): Boolean = isReferenceActiveFlag()

    // True only while the voice room page is on top and this manager is active
    override fun matchViewFlag(): Boolean =
        SkeletonDI.appCmp().activityStackManager.currentActivity() is VoiceRoomActivity && isReferenceActiveFlag()

    val opType = 900

    override fun notifySeatChanged() {
        EventBusHelper.post(
            SeatChangeEvent()
        )
    }

    override fun updateRoomData(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {
        infoManagerRef?.get()?.updateRoomData(voiceRoomBaseInfoEntity)
        infoManagerRef?.get()?.getRoomBaseInfoEntity()?.let {
            viewRef?.get()?.setRoomBaseInfo(it)
        }
        notifyRoomUpdated()
        // Marks the manager active and resets micEnabled on every room data update, including
        // those after a reconnect or member refresh.
        setReferenceActiveFlag(true)
        micEnabled = false
        Logger5.debug(
            logTag,
            "updateRoomData voiceRoomBaseInfoEntity ${voiceRoomBaseInfoEntity.voiceRoom?.cocosRoomId}"
        )
    }

    open fun setReferenceActiveFlag(flag: Boolean) {
        referenceActive = flag
    }

    open fun isReferenceActiveFlag(): Boolean = referenceActive


    /**
     * Order matters: the event set is built in registerRoomListeners before registerEventsAndPing
     * registers it, and updateRoomData runs last so the active flag is set only after listeners
     * are in place.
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
        // The context must be a FragmentActivity; any other Context makes this cast throw.
        dialog =
            VoiceRoomDialogManager(context, (context as FragmentActivity).supportFragmentManager)
        infoManagerRef =
            SoftReference(voiceRoomInfoManager)
        if (!MusicManager.getInstance().isPrepare) {
            MusicManager.getInstance().prepare()
        }
        registerRoomListeners()
        registerEventsAndPing()
        updateRoomData(voiceRoomBaseInfoEntity)
        VoiceRoomTimerManager.handler.reset()
    }

    override fun onRoomSettingChanged(type: Int, value: Int) {
        when (type) {
            // Type 1 carries the dice setting; other setting types are ignored.
            1 -> {
                infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.setDiceEnabled(value)
                infoManagerRef?.get()?.getRoomBaseInfoEntity()?.let {
                    viewRef?.get()?.setRoomBaseInfo(it)
                }
                viewRef?.get()?.resetState()
            }

            else -> {
            }
        }
    }

    override fun showGift(giftEntity: GiftEntity) {
        // When the voice room page is not on top, the gift is kept on the info manager rather than
        // shown.
        if (matchViewFlag()) {
            viewRef?.get()?.showGiftDetail(giftEntity)
        } else {
            infoManagerRef?.get()?.setLastGift(giftEntity)
        }
    }

    private fun registerRoomListeners() {
        // Drops the listeners of an earlier initialize from the default agent, so a second call
        // does not leave two sets of handlers registered.
        eventSet?.unregister(
            EventManager.defaultAgent()
        )
        eventSet = EventSet()
        eventSet
            ?.add("RoomEvent_ROOM_INFO_UPDATE", object : IEventListener<Any> {
                // A failure while reading the room info is logged and swallowed, so the event
                // dispatch carries on.
                override fun onEvent(event: String, obj: Any?) {
                    try {
                        viewRef?.get()?.setRoomInfo(Utils.getRoomInfo())
                    } catch (e: Exception) {
                        Logger5.error(logTag, e.message)
                    }
                }
            })
            ?.add("RoomEvent_ROOM_RECONNECT", object : IEventListener<Any> {
                override fun onEvent(event: String, obj: Any?) {
                    // After a reconnect the seat-mismatch retry budget starts again from zero, and
                    // any refresh still marked in flight is released.
                    updating.set(false)
                    retryCount = 0
                    viewRef?.get()?.setRoomInfo(Utils.getRoomInfo())
                    handleReconnect()
                    MusicManager.getInstance().stop()
                    VoiceRoomTimerManager.handler.enabled = false
                }
            })
            ?.add("RoomEvent_ROOM_USER_EXIT", object : IEventListener<Int> {
                override fun onEvent(event: String, obj: Int?) {
                    obj?.apply {
                        infoManagerRef?.get()?.removeBySeat(this)
                    }
                }
            })
            ?.add("RoomEvent_ROOM_RECEIVE_MESSAGE", object : IEventListener<MessageInfo> {
                override fun onEvent(event: String?, obj: MessageInfo?) {
                    obj?.apply {
                        VoiceRoomMessageHandler.getInstance().handleMessage(
                            this,
                            this@BaseVoiceRoomManager
                        )
                    }
                }
            })
            ?.add("RoomEvent_ROOM_UPDATE_UID", object : IEventListener<Any> {
                override fun onEvent(event: String?, obj: Any?) {
                    // The event must carry a RoomMember; a null or other payload makes this cast
                    // throw.
                    infoManagerRef?.get()?.updateMemberUid(obj as RoomMember)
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
        // ping result is sent as JSON to getRoomSecret.
        eventSet?.register(
            EventManager.defaultAgent()
        )
        PingUtils.getInstance().addListener(object : PingUtils.PingListener {
            override fun onPingResult(pingResult: PingResult?) {
                pingResult?.apply {
                    roomApi.getRoomSecret(
                        SkeletonDI.appCmp().jsonParseManager.toJson(this)
                    ).subscribe()
                    Logger5.info(logTag, this.toString())
                    logState()
                }
            }
        })
    }

    // Seat data disagrees with the member list: refresh it, or clear the room cache after maxRetry tries
    @Synchronized
    fun checkSeatInfos(seatInfos: List<SeatInfo>) {
        Logger5.info(
            logTag,
            "用户数据不一致 seatInfos = " + SkeletonDI.appCmp().jsonParseManager.toJson(seatInfos)
        )
        logMemberMap()
        Logger5.info(
            logTag,
            "memberList = " + CoreProxy.get(IRoomMangerPlugin::class.java).getMembers()
        )
        // retryCount goes up only when a refresh reaches room base info, so after maxRetry (3)
        // completed refreshes a further mismatch clears the room cache instead.
        if (retryCount < maxRetry) {
            updateMembersInfo()
        } else {
            CoreProxy.get(IRoomMangerPlugin::class.java).clearRoomCache()
        }
    }

    /**
     * A missing room id is sent as an empty string. If the fetch fails, the room is destroyed
     * after the toast.
     */
    open fun handleReconnect() {
        Logger5.info(logTag, "on voice room reconnect")
        roomApi
            .getRoomBaseInfo(
                infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
            ).subscribeBy(onError = {
                viewRef?.get()?.showToast(it.message ?: "")
                destroyRoom(true)
            }, onNext = {
                CutLineStateStore.getInstance().updateCutInLine(it.cutInLineInfo)
                viewRef?.get()?.updateRoomBaseInfo(it)
                updateRoomData(it)
                listenerRef?.get()?.onSeatsCleared()
            })
    }

    private val updating = AtomicBoolean(false)
    private val maxRetry = 3

    // Refreshes the member list, then reloads the room base info
    private fun updateMembersInfo() {
        // Further calls are ignored while one refresh is in flight. The flag is cleared on both
        // success and error so later mismatches can retry.
        if (!updating.get()) {
            updating.set(true)
            Logger5.info(logTag, "updateMembersInfo time = $retryCount")
            // Leaving the room through the plugin must return code 0 before the base info is
            // fetched; any other code fails the chain with that code.
            Flowable
                .create(
                    FlowableOnSubscribe<String> { emitter ->
                        CoreProxy.get(IRoomMangerPlugin::class.java)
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
                    roomApi
                        .getRoomBaseInfo(
                            infoManagerRef?.get()?.getRoomBaseInfoEntity()?.voiceRoom?.roomId
                                ?: ""
                        )
                }
                .doOnNext {
                    // Counted before the result reaches the main thread, so a success still raises
                    // the retry count even if the view is gone.
                    retryCount++
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    updating.set(false)
                    resetUpdate()
                }, onNext = {
                    updating.set(false)
                    CutLineStateStore.getInstance().updateCutInLine(it.cutInLineInfo)
                    viewRef?.get()?.updateRoomBaseInfo(it)
                    updateRoomData(it)
                    listenerRef?.get()?.onSeatsCleared()
                })
        }
    }


    /**
     * Fullscreen turns on when a track starts or changes, and off on pause, stop or play error.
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

        override fun onPlayQueueChange(playQueue: java.util.ArrayList<*>?) {
        }

        override fun onPlayMusicChange(position: Int) {
            viewRef?.get()?.setFullscreen(true)
        }
    }

    private val busyErrorCode = -1002

}
