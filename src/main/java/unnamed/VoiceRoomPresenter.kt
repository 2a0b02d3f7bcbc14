/*
 * Drives entering a voice room and loading its data for a VoiceRoomDetailView. enterRoom runs one
 * RxJava chain on the io scheduler: wait, make sure no earlier room is still leaving, connect
 * through a VoiceRoomConnector, load the brief room info, check it against the connected room id,
 * add favor-room data for room type 3, then deliver on the main thread. Unlisted error codes send
 * the user through loginToEnterRoom, which repeats the same steps after a login message arrives.
 * loadRoomInfo fetches the full room info and, while the shared room info manager is not
 * initialized, polls for it on a single background thread. Every subscription goes through
 * addDisposable, and onDestroy stops the polling and releases the connector.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.schedulers.Schedulers
import android.util.Log
import android.view.View
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogLoadingEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomFloatWindowEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomReconnectDialogEvent
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.zipWith
import org.reactivestreams.Publisher
import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class VoiceRoomPresenter : BasePresenter2<VoiceRoomDetailView>() {

    /**
     * Lazily taken singleton that every HTTP call below goes through.
     */
    private val httpRequest: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }
    /**
     * Single worker thread, so polling tasks from waitingThread run one after another; it is shut
     * down in onDestroy.
     */
    private val mWatingThreadPool: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * Connector for the current entry attempt; enterCocoRoom releases and replaces it on each
     * subscription, and onDestroy releases the last one.
     */
    private var roomConnection: VoiceRoomConnector? = null
    /**
     * Counts 500 ms sleeps in waitingThread; it only ever grows, so the count carries across every
     * call made on this presenter.
     */
    private var waitTimes = 0
    private val tag = "VoiceRoomActivity"
    /**
     * Set only in enterRoom's onNext; read by currentState.
     */
    private var isEnterRoom = false

    /**
     * With 500 ms per sleep, 20 waits cap the polling at about 10 seconds.
     */
    private val maxWaitTimes = 20
    /**
     * Atomic because the polling thread reads it while onDestroy sets it from another thread.
     */
    private var stopped = AtomicBoolean(false)
    /**
     * Stays -1 until sendOperationReport gets a response; only this class can change it.
     */
    var logId = -1
        private set
    /**
     * Error code that checkLeavingPreviousRoom throws and retryOnError treats as the only
     * retryable failure.
     */
    private val timeoutCode = Int.MAX_VALUE

    /**
     * delayTime is in seconds. retryWhen resubscribes everything above it, so each retry waits its
     * back-off and then delayTime again before checking the previous room once more. With
     * delayTime 1: check at 1 s fails with timeoutCode, retry after 3 s plus 1 s, fails, retry
     * after 6 s plus 1 s, a third failure is reported and passed on.
     */
    fun enterRoom(delayTime: Long) {
        val flowable = Flowable.timer(delayTime, TimeUnit.SECONDS)
                .flatMap {
                    // Throws inside flatMap, so RxJava turns the exception into an error that
                    // reaches retryWhen just below.
                    checkLeavingPreviousRoom()
                }
                .retryWhen { retryOnError(it) }
                .doOnNext {
                    Logger2.debug("VoiceRoomActivity", "enterCocoRoom()")
                }
                .flatMap {
                    // Sits below retryWhen, so connection failures and every later step are not
                    // retried here; they go straight to onError.
                    enterCocoRoom()
                }
                .doOnNext {
                    Logger2.debug("VoiceRoomActivity", "getBaseRoomBrief()")
                }
                .flatMap {
                    // Runs only after the connector emits, since flatMap waits for the upstream
                    // item.
                    loadBaseRoomBrief()
                }
                .map { checkCocosRoomId(it) }
                .flatMap {
                    // The entity passed on is the one from checkCocosRoomId, mutated in place when
                    // favor info is added.
                    fetchFavorRoomIfNeeded(it)
                }
                .doOnSubscribe {
                    // Placed above subscribeOn, so this runs when the chain is subscribed on the
                    // io scheduler, hiding the float window before any step starts.
                    Logger2.debug("VoiceRoomActivity", "VoiceRoomFloatWindowEvent")
                    val voiceRoomFloatWindowEvent = VoiceRoomFloatWindowEvent()
                    voiceRoomFloatWindowEvent.isShow = false
                    EventBusHelper.post(voiceRoomFloatWindowEvent)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Codes -10011, -10012 and 12 show a confirm dialog, 13 offers an app update, 14 shows the
        // enter error; all of these then exit the room below. Any other code takes the login path
        // instead and skips the exit.
        val disposable = flowable.subscribeBy(onError = {
            val code = ResponseParser.getErrorCode(it)
            Logger2.info(tag, "VoiceRoomActivity.onCreate enter room error code = ${code} message =  ${it.message}")
            if (code == -10011 || code == -10012) {
                view?.getEventListener()?.showConfirmDialog(it.message
                        ?: "", "知道了") {
                }
            } else if (code == 12) {
                view?.getEventListener()?.showConfirmDialog(it.message
                        ?: "", "知道了") {
                }
            } else if (code == 13) {
                view?.getEventListener()?.showActionDialogWithTitle(it.message
                        ?: "", "取消", "更新应用",
                                                                    View.OnClickListener {

                                                                        // The update button only registers callbacks on the
                                                                        // upgrade checker: confirm shows a loading dialog,
                                                                        // cancel dismisses it.
                                                                        SkeletonDI.appCmp().getUpgradeChecker().setOptionListener(
                                                                                object :
                                                                                        OptionPicker.OptionCallback {
                                                                                    override fun onConfirm() {
                                                                                        SkeletonDI.appCmp()
                                                                                                .dialogManager()
                                                                                                .showLoading(
                                                                                                        view?.getContext(),
                                                                                                        "检查中...")
                                                                                    }

                                                                                    override fun onCancel() {
                                                                                        SkeletonDI.appCmp()
                                                                                                .dialogManager()
                                                                                                .dismissDialog()
                                                                                    }
                                                                                })
                                                                    })
            } else if (code == 14) {
                view?.showEnterError(it.message ?: "")
            } else {
                // any other error retries the whole flow after login
                loginToEnterRoom()
                // Leaving here keeps the room page open while loginToEnterRoom tries again.
                return@subscribeBy
            }
            exitRoomOnError(code, it.message
                    ?: view?.getString(R.string.voice_room_enter_err_message) ?: "")
        }, onNext = {
            Logger2.debug("VoiceRoomActivity", "initBriefRoomInfo")
            isEnterRoom = true
            val isVerified = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity() != null && (VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "") == view?.getRoomId() && VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.isVerifiedPassword == 1
            if (!isVerified && it.voiceRoom?.needPassword == 1) {
                // The password prompt is skipped only when the cached base info is for this same
                // room and already marked verified; otherwise any room with needPassword 1 locks
                // the page first.
                view?.setPasswordLocked(true)
                view?.getEventListener()?.showChoiceDialog(view?.getRoomId() ?: "") { code, msg ->
                    Logger2.debug("VoiceRoomActivity", "code:$code")
                    // Dialog result -2 exits the room; 0 marks this entity verified, shows the
                    // info and unlocks; any other code leaves the page locked.
                    when (code) {
                        -2 -> exitRoomOnError(code, msg ?: "")
                        0 -> {
                            it.voiceRoom?.isVerifiedPassword = 1
                            view?.initBriefRoomInfo(it)
                            view?.setPasswordLocked(false)
                        }
                    }
                }
                return@subscribeBy
            }
            view?.initBriefRoomInfo(it)
        })
        // Registered so the base presenter can dispose the whole chain.
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Compares the connected room id from AppUtils with the entity's cocosRoomId, using "-1" when
     * the entity has none. On a mismatch the ApiException (code -1) thrown inside map becomes the
     * chain's onError; otherwise the same entity passes through unchanged.
     */
    private fun checkCocosRoomId(entity: VoiceRoomBaseInfoEntity): VoiceRoomBaseInfoEntity {
        return if (AppUtils.getRoomInfo().rid != (entity.voiceRoom?.cocosRoomId ?: "-1")) {
            Logger2.debug(tag, "AppUtils.getRoomInfo().rid = ${AppUtils.getRoomInfo().rid} != it.voiceRoom?.cocosRoomId = ${entity.voiceRoom?.cocosRoomId} mCocoRoomId = ${view?.getRoomTitle()}")
            throw ApiException("房间信息不一致", entity, -1)
        }else {
            entity
        }
    }

    /**
     * Hides the float window, posts the reconnect dialog event and IntPair(0, 0), closes the page,
     * then asks AppUtils to exit the current room. Callers include the main thread handlers and
     * the polling thread in waitingThread.
     */
    private fun exitRoomOnError(code: Int, message: String) {
        val voiceRoomFloatWindowEvent = VoiceRoomFloatWindowEvent()
        voiceRoomFloatWindowEvent.isShow = false
        EventBusHelper.post(voiceRoomFloatWindowEvent)
        EventBusHelper.post(VoiceRoomReconnectDialogEvent())
        EventBusHelper.post(IntPair(0, 0))
        view?.closeRoomPage()
        AppUtils.exitRoom(AppUtils.getRoomId(), false, null, null)
    }

    /**
     * code names the failed step: -101 room info fetch, -103 or -105 connection, -106 waiting.
     * errorType is the NetworkException code, or 0 for other throwables. The report's own result
     * and errors are dropped by the empty handlers, and its subscription is not added to the
     * disposables.
     */
    private fun reportEnterError(code: Int, e: Throwable) {
        val errorType = (e as? NetworkException)?.code ?: 0
        val errorCode = ResponseParser.getErrorCode(e)
        VoiceRoomService.getInstance().sendRoomUserAction(view?.getRoomId()
                ?: "", code, errorType, errorCode).subscribe({}, {})
    }

    /**
     * Pairs each error with 1, 2 or 3 through zip, so the third error is the last handled. A
     * timeoutCode error numbered 1 waits 3 s and one numbered 2 waits 6 s, then resubscribes; any
     * other error, or the third one, is re-emitted and ends the chain. Only the third error is
     * reported as -106.
     */
    private fun retryOnError(errors: Flowable<Throwable>): Publisher<*> {
        val retryTimes = Flowable.range(1, 3)
        val errorsWithTimes = errors.zipWith(retryTimes)
        return errorsWithTimes.flatMap {
            if (it.second < 3 && ResponseParser.getErrorCode(it.first) == timeoutCode) {
                Logger2.info(tag, "等待房间退出超时 retryTime = ${it.second}")
                return@flatMap Flowable.timer(it.second * 3L, TimeUnit.SECONDS)
            } else {
                Logger2.info(tag, "等待房间退出超时 retryTime = ${it.second}")
                if (it.second >= 3) {
                    reportEnterError(-106, it.first)
                }
                return@flatMap Flowable.error<Long>(it.first)
            }
        }
    }

    /**
     * Fails with timeoutCode while AppUtils is still exiting a room, while a login is in progress,
     * or while plugins are loaded for a different room; isSameRoom is false when no base info is
     * cached. Otherwise emits one empty string just to let the chain go on.
     */
    private fun checkLeavingPreviousRoom(): Flowable<String> {
        val isSameRoom = if (VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity() != null) {
            (VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "") == view?.getRoomId()
        } else {
            false
        }
        if (AppUtils.isExitingRoom() || CoreProxy.getService(AccountManager::class.java).isLoginInProgress() || (!VoiceRoomPluginManager.isPluginEmpty() && !isSameRoom)) {
            Logger2.info(tag, "AppUtils.isExitingRoom() = ${AppUtils.isExitingRoom()} CoreProxy.getService(AccountManager::class.java).isLoginInProgress() = ${CoreProxy.getService(AccountManager::class.java).isLoginInProgress()} isSameRoom = $isSameRoom")
            // Thrown from inside a flatMap lambda, so it becomes an error the retry logic can see.
            throw ApiException("正在退出上一个房间", "", timeoutCode)
        }
        return Flowable.just("")
    }

    /**
     * Reuses the cached base info when it belongs to this room id; otherwise fetches the brief
     * from the server and reports a failure as step -101.
     */
    private fun loadBaseRoomBrief(): Flowable<VoiceRoomBaseInfoEntity> {
        Logger2.debug(tag, "getBaseRoomBrief() ${VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity() != null}")
        if (VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity() != null && (VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "") == view?.getRoomId()) {
            // Posted to the main thread because this step runs off it inside the chain.
            ThreadUtils.runOnMain {
                view?.setLoading(true)
            }
            // Non-null was checked just above; the manager is read again here.
            return Flowable.just(VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()!!)
        } else {
            return httpRequest.getVoiceRoomBrief(view?.getRoomId() ?: "")
                    .doOnError {
                        reportEnterError(-101, it)
                    }
        }
    }

    /**
     * roomType is turned into a string and parsed, so a non-numeric value throws
     * NumberFormatException, which becomes a chain error. Only type 3 takes the extra favor-room
     * request; any other type passes the entity through.
     */
    private fun fetchFavorRoomIfNeeded(entity: VoiceRoomBaseInfoEntity): Flowable<VoiceRoomBaseInfoEntity> {
        Logger2.debug(tag, "getFavorRoomInfo")
        if (entity.voiceRoom?.roomType != null && Integer.parseInt(entity.voiceRoom?.roomType.toString()) == 3) {
            return fetchFavorRoomInfo(entity)
        } else {
            return Flowable.just(entity)
        }
    }

    /**
     * Fetches the full room info. Failures are reported as step -101 and then ignored by the empty
     * onError. On success it may schedule the intimate dialog, updates cut-in-line gifts, then
     * either binds the info right away or waits for the room info manager, and always reloads
     * rockets.
     */
    fun loadRoomInfo() {
        val flowable = httpRequest.getVoiceRoomInfo(view?.getRoomId()
                ?: "")
                .doOnError {
                    reportEnterError(-101, it)
                }
        val disposable = flowable.subscribeBy(onError = {
        }, onNext = {
            if (it.isShowIntimate == 1) {
                // Copied to a local so the null and owner checks hold for the same view.
                val v = view
                if (v != null && !v.isRoomOwner()) {
                    val currentMember = it.onlineMemberList?.find { member -> member.bid == SkeletonDI.appCmp().accountManager.getUserId() }
                    // members allowed to stay invisible get no intimate dialog
                    if (currentMember?.nobilityInfo?.allowInvisibleInVoiceRoom != 1) {
                        // Timer(true) uses a daemon thread; the event is posted from that thread
                        // after the delay, with the level from this response and the account's
                        // nickname and portrait.
                        Timer(true).schedule(object : TimerTask() {
                            override fun run() {
                                EventBusHelper.post(IntimateDialogLoadingEvent(it.level,
                                        SkeletonDI.appCmp().accountManager.accountUserInfo.nickname,
                                        SkeletonDI.appCmp().accountManager.accountUserInfo.getPortraitUrl(3)))
                            }
                        }, TimeUnits.millisPerSecond*2)
                    }
                }
            }
            GiftDataManager.getInstance().updateCutInLine(it.cutInLineInfo)
            if (!VoiceRoomManager.getRoomInfoManager().isInitialized()) {
                // Binding waits on the background poller until the manager has room data.
                waitingThread(it)
            } else {
                // Keeps the password state from the brief info on the bound entity, falling back
                // to 0 when none is cached.
                it.voiceRoom?.isVerifiedPassword = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.isVerifiedPassword ?: 0
                view?.bindRoomInfo(it)
            }
            loadRocketList()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * The mic seats are drawn from the room info the view holds; the pages redraw them when the
     * view is told to refresh.
     */
    fun refreshMicSeats() {
        view?.onRefreshData()
    }

    /**
     * Reloads the room's rocket state, which ends in onRefreshData as well.
     */
    fun refreshRoomState() {
        loadRocketList()
    }

    /**
     * 1 once the room was entered (its brief info came back), 0 before.
     */
    fun currentState(): Int = if (isEnterRoom) 1 else 0

    /**
     * Stores the rocket list in the room info manager, then asks the view to refresh; errors are
     * ignored.
     */
    fun loadRocketList() {
        val flowable = httpRequest.getRocketInfoList(view?.getRoomId() ?: "")
        val disposable = flowable.subscribeBy(onError = {
        }, onNext = {
            VoiceRoomManager.getRoomInfoManager().setRocketInfoList(it)
            view?.let { v ->
                v.onRefreshData()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Attaches the favor-room response to the given entity in place, then fails with ApiException
     * code 10 when it is still null. Any failure here is reported as step -101.
     */
    private fun fetchFavorRoomInfo(entity: VoiceRoomBaseInfoEntity): Flowable<VoiceRoomBaseInfoEntity> {
        val roomId = entity.voiceRoom?.roomId ?: ""
        return httpRequest.getMakeFriendRoomInfo(roomId)
                .flatMap {
                    Log.d(tag, "getFavorRoomInfo flat map  ")
                    entity.favorRoomInfoEntity = it
                    Flowable.just(entity)
                }
                .map {
                    Log.d(tag, "getFavorRoomInfo map ")
                    if (it.favorRoomInfoEntity == null) {
                        Log.d(tag, "getFavorRoomInfo map error")
                        throw ApiException("获取交友房信息失败", it, 10)
                    } else {
                        it
                    }
                }
                .doOnError {
                    reportEnterError(-101, it)
                }
    }


    private fun enterCocoRoom(): Flowable<String> {
        Logger2.info(tag, "enterCocoRoom()  mCocoRoomId = ${view?.getRoomTitle()}{}")
        // Emits once when the connector reports code 0 and never completes, so the chain stays
        // subscribed. Each call releases the previous roomConnection before replacing it.
        return Flowable.create<String>({
            roomConnection?.release()
            // Built with the view's room title. Result code 0 emits a success string; any other
            // code becomes an ApiException carrying that code.
            roomConnection = object : VoiceRoomConnector(view?.getRoomTitle()) {
                override fun onRoomResult(code: Int, reason: MutableMap<Any?, Any?>?) {
                    super.onRoomResult(code, reason);
                    if (code == 0) {
                        it.onNext("登录房间成功")
                    } else {
                        it.onError(ApiException("进入聊天室失败（$code）", null, code))
                    }
                }
            }
            // Starts the connection; the outcome arrives later through onRoomResult.
            roomConnection?.connectRoom(null,false)
        }, BackpressureStrategy.BUFFER)
            .doOnError {
                // Error code 10302 is reported as step -103 and every other connection error as
                // -105.
                if (ResponseParser.getErrorCode(it) == 10302) {
                    reportEnterError(-103, it)
                } else {
                    reportEnterError(-105, it)
                }
            }
    }

    /**
     * When no user is logged in, the page just closes. Otherwise each item from the login message
     * flow starts a 5 s wait and then the same steps as enterRoom, with the same retry rules for
     * the previous-room check. Unlike enterRoom, it posts no float-window event on subscribe, and
     * every error ends in exitRoomOnError, so no further retry follows.
     */
    private fun loginToEnterRoom() {
        if (!SkeletonDI.appCmp().accountManager.isLogin()) {
            view?.let {
                it.closeRoomPage()
            }
        } else {
            val flowable = VoiceRoomLoginManager.getInstance().getMessageFlow()
                    .doOnNext {
                        Logger2.debug(tag, "loginToEnterRoom()  5秒倒计时")
                    }
                    .flatMap {
                        // flatMap does not cancel earlier timers, so each message starts its own
                        // wait and its own entry attempt.
                        Flowable.timer(5, TimeUnit.SECONDS)
                    }
                    .flatMap {
                        checkLeavingPreviousRoom()
                    }
                    .retryWhen { retryOnError(it) }
                    .doOnNext {
                        Logger2.debug(tag, "loginToEnterRoom() 进入语音房间")
                    }
                    .flatMap {
                        enterCocoRoom()
                    }
                    .doOnNext {
                        Logger2.debug(tag, "loginToEnterRoom() 获取房间信息")
                    }
                    .flatMap {
                        loadBaseRoomBrief()
                    }
                    .map { checkCocosRoomId(it)}
                    .doOnNext {
                        Logger2.debug(tag, "loginToEnterRoom() 获取交友房房间信息")
                    }
                    .flatMap {
                        fetchFavorRoomIfNeeded(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Same dialogs as enterRoom for codes -10011, -10012, 12 and 13; every other code, 14
            // included, shows the enter error. All errors then exit the room.
            val disposable = flowable.subscribeBy(onError = {
                val code = ResponseParser.getErrorCode(it)
                Logger2.info(tag, "VoiceRoomActivity.onCreate enter room error code = ${code} message =  ${it.message}")
                if (code == -10011 || code == -10012) {
                    view?.getEventListener()?.showConfirmDialog(it.message
                            ?: "", "知道了") {
                    }
                } else if (code == 12) {
                    view?.getEventListener()?.showConfirmDialog(it.message
                            ?: "", "知道了") {
                    }
                } else if (code == 13) {
                    view?.getEventListener()?.showActionDialogWithTitle(it.message
                            ?: "", "取消", "更新应用",
                                                                        View.OnClickListener {

                                                                            SkeletonDI.appCmp().getUpgradeChecker().setOptionListener(
                                                                                    object :
                                                                                            OptionPicker.OptionCallback {
                                                                                        override fun onConfirm() {
                                                                                            SkeletonDI.appCmp()
                                                                                                    .dialogManager()
                                                                                                    .showLoading(
                                                                                                            view?.getContext(),
                                                                                                            "检查中...")
                                                                                        }

                                                                                        override fun onCancel() {
                                                                                            SkeletonDI.appCmp()
                                                                                                    .dialogManager()
                                                                                                    .dismissDialog()
                                                                                        }


                                                                                    })
                                                                        })
                } else {
                    // Falls back to the string resource when the error has no message.
                    view?.let { v ->
                        v.showEnterError(it.message
                                ?: view?.getString(R.string.voice_room_enter_err_message) ?: "")
                    }
                }
                exitRoomOnError(code, it.message
                        ?: view?.getString(R.string.voice_room_enter_err_message) ?: "")
            }, onNext = {
                val isVerified = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity() != null && (VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "") == view?.getRoomId() && VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.isVerifiedPassword == 1
                if (!isVerified && it.voiceRoom?.needPassword == 1) {
                    view?.setPasswordLocked(true)
                    // Same password handling as enterRoom: -2 exits, 0 marks verified and shows
                    // the info.
                    view?.getEventListener()?.showChoiceDialog(view?.getRoomId() ?: "") { code, msg ->
                        Logger2.debug("VoiceRoomActivity", "code:$code")
                        when (code) {
                            -2 -> exitRoomOnError(code, msg ?: "")
                            0 -> {
                                it.voiceRoom?.isVerifiedPassword = 1
                                view?.initBriefRoomInfo(it)
                                view?.setPasswordLocked(false)
                            }
                        }
                    }
                    return@subscribeBy
                }
                view?.initBriefRoomInfo(it)
            })
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * Polls every 500 ms on the single worker thread. Example: a manager that never initializes
     * ends the loop after 20 sleeps, about 10 s, and takes the error branch. onDestroy ends the
     * loop within one sleep without any error.
     */
    private fun waitingThread(entity: VoiceRoomBaseInfoEntity) {
        mWatingThreadPool.execute {
            // poll until the room info is ready, the wait times out or the presenter is released
            while (!VoiceRoomManager.getRoomInfoManager().isInitialized() && waitTimes < maxWaitTimes && !stopped.get()) {
                Thread.sleep(500L)
                waitTimes++
            }
            // The loop can stop for three reasons, so the conditions are checked again. A timeout
            // takes the error branch; a call to release() ends the wait quietly.
            if (VoiceRoomManager.getRoomInfoManager().isInitialized() && waitTimes < maxWaitTimes && !stopped.get()) {
                // The view is touched only on the main thread; the entity is the one passed in
                // from loadRoomInfo.
                ThreadUtils.runOnMain {
                    view?.bindRoomInfo(entity)
                }
            } else if (!stopped.get()) {
                Logger2.info(tag, "初始化数据时间过长")
                ThreadUtils.runOnMain {
                    view?.let { v ->
                        v.showEnterError(view?.getString(R.string.voice_room_enter_err_message) ?: "")
                    }
                }
                // Called from the worker thread; the room is exited and the timeout is reported as
                // step -106.
                exitRoomOnError(-106, view?.getString(R.string.voice_room_enter_err_message) ?: "")
                reportEnterError(-106, ApiException(view?.getString(R.string.voice_room_enter_err_message), "", -106))
            }
        }
    }

    /**
     * Appends the URL-encoded room title as cocoRoomId to the share link, sets the web-page share
     * type and page type 2, then hands it to the payment helper to share. A failed request shows
     * an error message.
     */
    fun shareRoom() {
        val observable = httpRequest.getRoomShareInfo(view?.getRoomId() ?: "")
        val disposable = observable.subscribeBy(onError = {
            view?.showEnterError("分享数据获取失败")
        }, onNext = { roomShareEntity ->
            val share = roomShareEntity.share
            share.targetUrl = share.targetUrl + "&cocoRoomId=" + URLEncoder.encode(view?.getRoomTitle())

            share.shareContentType = "webPage"
            share.sharePageType = 2
            SkeletonDI.appCmp().userCenterMod().getPaymentHelper().shareBaseEntity(view?.getContext(), share, null)
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Stores the gift box. A non-empty reward list triggers the operation report, which hides the
     * loading view itself; otherwise the loading view is hidden here, so every path ends by hiding
     * it.
     */
    fun loadGiftBox() {
        val flowable = VoiceRoomService.getInstance().getVoiceRoomGiftBox()
        val disposable = flowable.subscribeBy(onError = {
            Log.d(tag, "VoiceRoomActivity.onCreate 获取语音房间列表 error code = ${ResponseParser.getErrorCode(it)} message =  ${it.message}")
            view?.hideLoadingView()
        }, onNext = {
            Log.d("mytag", "获取宝箱列表成功   当前的isNew=" + it.isNew)
            VoiceRoomManager.getRoomInfoManager().setGiftBoxEntity(it)
            if (it.rewardList.isNotEmpty()) {
                sendOperationReport()
            } else {
                view?.hideLoadingView()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Parses the room id as an Int, using 0 when the view or its id is null, and stores the
     * returned logId on success. Both outcomes hide the loading view.
     */
    private fun sendOperationReport() {
        val roomId = if (view?.getRoomId() != null) view?.getRoomId()!!.toInt() else 0
        val flowable = httpRequest.getOperationEntity(1, roomId, 0, 0)
        val disposable = flowable.subscribeBy(onError = {
            Log.d(tag, "VoiceRoomActivity 操作上报进入语音房间失败 error code = ${ResponseParser.getErrorCode(it)} message =  ${it.message}")
            view?.hideLoadingView()
        }, onNext = {
            Log.d(tag, "VoiceRoomActivity 操作上报进入语音房间成功 logId" + it.logId)
            logId = it.logId
            view?.hideLoadingView()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * stopped is set so the polling loop exits within one sleep, shutdown lets a running task
     * finish but accepts no new ones, and the last connector is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopped.set(true)
        mWatingThreadPool.shutdown()
        roomConnection?.release()
    }

}
