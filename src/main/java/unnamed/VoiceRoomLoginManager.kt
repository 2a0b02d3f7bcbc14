/*
 * Singleton listener that fetches a voice access token from VoiceHallBusiness and uses it to
 * start, restart or refresh the RoomAppManager SDK session. setOnEnterListener and getMessageFlow
 * both fetch a token and pass it to initSdk, which first completes the AuthParams through
 * fillAuthParams and then calls RoomAppManager.init. SDK events come back through a
 * RoomEventNotifier, and event type 3 carries the init result. setOnMessageListener only swaps the
 * token on a running SDK; the stored Disposable lets one refresh run at a time, and retryHandler
 * spaces its retries. clearMessages re-enables the message plugin and destroys the SDK session.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.hh.core.entity.AuthParams
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class VoiceRoomLoginManager: VoiceRoomMessageListener {

    companion object {
        /**
         * Created eagerly when the companion is initialised, so every getInstance call returns
         * this one object.
         */
        private val instance: VoiceRoomLoginManager = VoiceRoomLoginManager()

        fun getInstance(): VoiceRoomLoginManager {
            return instance
        }
    }


    private val tag = "VoiceRoomLoginManager"
    /**
     * Holds the current token-refresh subscription; setOnMessageListener reads it to refuse a
     * second refresh while one is active.
     */
    private var disposable: Disposable? = null
    override fun onRoomEnter() {

        setOnEnterListener {

        }
    }

    override fun setOnEnterListener(callback: () -> Unit) {
        // retry(3) resubscribes up to three more times after a failed fetch. The callback runs
        // right after initSdk is called, not after the SDK reports success, because the initSdk
        // callback here ignores every event.
        VoiceHallBusiness.getInstance().getVoiceAccessToken().retry(3).subscribeBy(
            onError = { it.printStackTrace() },
            onNext = { authParams: AuthParams ->
                initSdk(authParams) { type, result, data ->

                }
                callback()
            })
    }

    override fun getMessageFlow(): Flowable<String> {
        // Each subscription first destroys any existing SDK session and emits one marker item,
        // then fetches a new token and inits again. The flow never calls onComplete, so
        // subscribers get a success item or an error but no completion.
        return Flowable.create<String>({ e: FlowableEmitter<String> ->
            RoomAppManager.destroy()
            e.onNext("反初始化")
        }, BackpressureStrategy.BUFFER).flatMap {
            VoiceHallBusiness.getInstance().getVoiceAccessToken()
        }.flatMap { authParams ->
            Flowable.create<String>({ e ->
                initSdk(authParams) { type, result, data ->
                    if (type == 3 && result == 0) {
                        // Only type 3 events matter here; events of any other type are dropped and
                        // leave the flow waiting.
                        e.onNext("初始化成功")
                    } else if (type == 3 && result != 0) {
                        e.onError(ApiException("初始化失败", "", -1))
                    }
                }
            }, BackpressureStrategy.BUFFER)
        }
    }

    override fun clearMessages() {
        // Pairs with getMessageFlow, which also destroys before re-initialising, so calling both
        // in either order still gives one fresh session.
        CoreProxy.getService(MessagePlugin::class.java).setEnabled(true)
        RoomAppManager.destroy()
    }

    private fun initSdk(
        authParams: AuthParams,
        callback: (type: Int, result: Int, data: Any) -> Unit
    ) {
        // If init throws, the exception is printed and the callback gets an init failure result,
        // so any flow waiting on it ends with an error.
        try {
            RoomAppManager.init(SkeletonDI.appCmp().appContext, fillAuthParams(authParams),
                object : RoomEventNotifier {
                    override fun onEvent(type: Int, result: Int, data: Any) {
                        Logger2.debug(
                            "voiceroom",
                            "语音房间登录 type=" + type + " + result= " + result + " + data = " + data.toString()
                        )
                        callback(type, result, data)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            callback(3, -1, e)
        }
    }

    override fun setOnMessageListener(callback: (Int, String) -> Unit) {
        // Once the earlier subscription ends through error or completion, RxJava marks it
        // disposed, so a later call can start a new fetch.
        if ((disposable != null && disposable?.isDisposed == false)) {
            return
        }
        disposable = VoiceHallBusiness.getInstance().getVoiceAccessToken()
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen {
                    this.retryHandler(it)
                }
            .subscribeBy(
            onError = {
                Logger2.error(tag, "语音房间获取token失败")
                val errorCode = ResponseParser.getErrorCode(it)
                callback(errorCode, it.message ?: "")
                VoiceRoomService.getInstance().sendRoomUserAction("", -102, ResponseParser.getNetworkErrorCode(it), errorCode).subscribeBy(onError = {})
            },
            onComplete = {
                Logger2.info(tag, "语音房间获取Token重连超时")
                callback(-1, "超时")
            },
            onNext = {
                authParams ->
                    RoomAppManager.updateAccessToken(authParams.accessToken)
                    Logger2.info(tag, "语音房间获取token成功")
                    callback(0, "获取token成功")
            }
        )
    }

    /**
     * 语音房间获取token重试处理
     * 每次间隔5秒重试，第3次失败时抛出超时异常
     */
    private fun retryHandler(errors: Flowable<Throwable>): Publisher<*> {
        // Each upstream error is paired with the next number from 1 to 3. Trace: first failure
        // gives 1 and a 5 s wait before resubscribing, second gives 2 and another wait, third
        // gives 3 and an ApiException with code -100 that reaches onError. At worst that is three
        // 5 s attempts plus two 5 s pauses.
        return errors.zipWith(Flowable.range(1, 3)) { t, u -> Pair(t, u)}
            .map { it.second }.flatMap {
                val retryTime = it
                when {
                    retryTime < 3 -> {
                        Logger2.info(tag, "语音房间获取token retryTime = $retryTime")
                        Flowable.timer(5, TimeUnit.SECONDS)
                    }
                    else -> {
                        Logger2.info(tag, "语音房间获取token超时 retryTime = $retryTime")
                        Flowable.error<Long>(ApiException("语音房间获取Token超时", "", -100))
                    }
                }
            }
    }

    private fun fillAuthParams(authParams: AuthParams): AuthParams {
        // Changes the passed object in place and returns that same instance, so the caller's
        // AuthParams is changed too.
        val openId = SkeletonDI.appCmp().accountManager.userId
        authParams.openId = openId
        val appKey =
            if (BuildConfigHolder.isTestable())
                SkeletonDI.appCmp().preferences.get("PRIVETIX_VOICE_ROOM_APP_KEY", "YOUR_TEST_APP_KEY")
            else "YOUR_APP_KEY"

        Logger2.info("VoiceRoom AK", appKey)
        authParams.appKey = appKey
        authParams.gameKey = "debug"
        authParams.clientId = DeviceIdUtil.getDeviceId(SkeletonDI.appCmp().appContext)
        authParams.clientType = "Android"
        authParams.nickName = SkeletonDI.appCmp().accountManager.userInfo.nickname
        // sexGirl is true only when gender equals 2; any other value gives false.
        authParams.sexGirl = SkeletonDI.appCmp().accountManager.userInfo.gender == 2
        authParams.headUrl = SkeletonDI.appCmp().accountManager.userInfo.getPortraitUrl(3)
        return authParams
    }
}
