/*
 * Runs a room's gift-box countdown. It takes a reward list from the server and finds the first
 * unclaimed box. It then counts down that box's wait time once a second on the main thread and
 * reports the finished countdown, so the reply can start the next box or end the run. messageType
 * holds the 1-based index of the running box, or STATE_FINISHED once all are done, and stopTime
 * holds the seconds left. The ticker, the pause/restart path and the getters read by the floating
 * window all share these two fields. Expected order is attachView, setRoomId/setLogId, then
 * updateGiftBoxEntity; onPause and onRestart stop and resume the ticker, and onDestroy unregisters
 * and disposes. Pushed GiftBoxEvent messages, and report replies with isNew set, go through
 * refreshGiftBox, which starts a new period from the first box.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.schedulers.Schedulers
import android.util.Log
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.GiftBoxEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One shared instance holds all countdown state for the current room. onDestroy only resets
 * fields, so the same object carries into the next attach.
 */
class GiftBoxManager {
    private val className = javaClass.simpleName

    companion object {
        /**
         * These codes are passed as the first argument of getOperationEntity to say which
         * operation is reported. STATE_FINISHED is also stored in messageType once every box has
         * counted down.
         */
        const val STATE_NEW_PERIOD = 1 // 获取到新的周期
        const val STATE_PAUSED = 2 // 操作暂停
        const val STATE_RESTART = 3 // 操作回复开始
        const val STATE_REPORT = 4 // 倒计时完成上报服务端
        const val STATE_5 = 5
        const val STATE_6 = 6
        const val STATE_7 = 7
        const val STATE_8 = 8
        const val STATE_9 = 9
        const val STATE_10 = 10
        const val STATE_FINISHED = 11 // 全部领取完成 结束流程
        /**
         * Preferences key that reportPause writes with the current roomId and onDestroy writes
         * with -1.
         */
        const val ROOM_ID_KEY = "gift_box_room_id"

        /**
         * Kotlin's lazy defaults to synchronized initialisation, so only one manager is created
         * even if several threads ask first.
         */
        val instance: GiftBoxManager by lazy { InstanceHolder().manager }

        /**
         * The companion property instance already compiles to a JVM getter named getInstance, so
         * this function needs another JVM name to avoid a signature clash.
         */
        @JvmName("getSharedInstance")
        fun getInstance(): GiftBoxManager = instance
    }

    /**
     * Building this holder constructs the manager, and the lazy block above runs it once.
     */
    private class InstanceHolder {
        val manager = GiftBoxManager()
    }

    /**
     * A weak reference keeps the long-lived singleton from holding the view alive. Every view call
     * goes through viewRef?.get()?, so updates are dropped silently once the view is collected.
     */
    private var viewRef: WeakReference<GiftBoxView>? = null

    /**
     * 当前实体
     */
    private var giftBoxEntity: VoiceRoomGiftBoxEntity ? = null

    /**
     * 已领取的礼物数量
     */
    private var receivedCount = 0

    /**
     * 当前的倒计时时间
     */
    private var countTime: Long = 0

    /**
     * 倒计时当前剩余的时间
     */
    private var stopTime: Long = 0


    /**
     * 重新开始倒计时的基准时间
     */
    private var restartBaseTime: Long = 0

    /**
     * 记录当前倒计时的位置 11为全部结束
     */
    private var messageType = 0

    /**
     * Both values go with every operation report. Each successful reply replaces logId with the
     * server's value.
     */
    private var roomId = 0
    private var logId = 0

    /**
     * 上次退出前的位置
     */
    private var lastPosition = -1
    /**
     * 格式化时间MM:SS
     */
    private val minuteFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Resolved on first use, so building the manager does not touch the business layer.
     */
    private val httpRequest: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }


    /**
     * 记录上报服务端的重试接口
     */
    private var retryDisposable: Disposable? = null

    /**
     * 记录倒计时
     */
    private var countDisposable: Disposable? = null

    /**
     * Report and refresh subscriptions are collected here so onDestroy can cancel them in one
     * call.
     */
    private val requestDisposables = CompositeDisposable()

    /**
     * 绑定语音房宝箱的视图
     */
    fun attachView(view: GiftBoxView) {
        // The guard keeps repeated attachView calls from registering the same subscriber twice.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        // A later attach replaces the previous view, and all further updates go to the newest one.
        viewRef = WeakReference(view)
        Log.d("mytag", "initManager的时候 :messageType=" + messageType + "  countTime=" + countTime)

        // Registers this manager under its own class; onDestroy removes the same key.
        VoiceRoomPluginManager.putPlugin(this::class.java, this)
    }

    fun setLogId(logId: Int) {
        this.logId = logId
    }

    fun setLastPosition(lastPosition: Int) {
        this.lastPosition = lastPosition
    }

    fun setRoomId(roomId: Int) {
        this.roomId = roomId
    }
    /**
     * 从接口拿到的数据  新的周期还是原来的
     */
    fun updateGiftBoxEntity(data: VoiceRoomGiftBoxEntity?) {
        // receivedCount is reset here because both branches below recount it from the list.
        giftBoxEntity = data
        receivedCount = 0
        // An absent or empty reward list goes straight to the empty view and leaves messageType
        // and countTime as they were.
        if (data?.getRewardList() != null && !data.getRewardList().isNullOrEmpty()) {
            if (data.isNew() == 1) {
                // New period: the first box's receive time minus 2000, formatted by minuteFormat
                // as UTC mm:ss. For example, 752000 becomes 750000 and shows "12:30". messageType
                // becomes 1, but no ticker starts on this path.
                countTime = data.getRewardList()[0].getReceiveTimeFormat().toLong() - 2000
                /**
                 * 显示初始时间 例如：12:35
                 */
                val startTime = minuteFormat.format(countTime)
                viewRef?.get()?.showGiftBoxText(startTime)
                messageType = 1
            } else {
                // position stays 0 when no box has status 0, so a list with every box claimed
                // points back at box 1.
                var position = 0
                // 遍历找到已领取的宝箱数 遇到未领取的就结束循环
                run breaking@ {
                    data.getRewardList().forEachIndexed { index, bean ->
                        if (bean.getReceiveStatus() == 1) {
                            receivedCount++
                        }
                        if (bean.getReceiveStatus() == 0) {
                            position = index
                            return@breaking
                        }
                    }
                }
                // A finished period shows the completed text and marks messageType, so
                // isPreviousFinished reports true and later pauses are skipped.
                if (data.isFinish() == 1) {
                    viewRef?.get()?.showGiftBoxText("领取完毕")
                    messageType = STATE_FINISHED
                } else {
                    if (receivedCount > 0) {
                        viewRef?.get()?.showReceiveCount(receivedCount.toString())
                    }
                    // 首先获取完成字断
                    if (data.isFinish() == 1) {
                        messageType = STATE_FINISHED
                    } else {
                        // Converts the box's millisecond value to whole seconds, so 90000 becomes
                        // 90. startCountdown reads the same entry again by index.
                        countTime = data.getRewardList()[position].getReceiveTimeFormat().toLong() / 1000
                        messageType = position + 1
                        startCountdown(messageType)
                    }
                }
                Log.d("mytag", "setGiftBoxBean的messageType=$messageType")
            }
        } else {
            // 设置为空
            viewRef?.get()?.showEmpty()
        }
    }

    /**
     * Starts the ticker for the box at 1-based index type. intervalRange emits countTime+1 values,
     * starting at once and then one per second, and map turns them into remaining seconds. For
     * countTime 3 it shows 3, 2, 1, 0 over about three seconds, then completes and reports that
     * box.
     */
    private fun startCountdown(type: Int) {
        messageType = type
        // A missing entry or an unparseable time gives 0. The ticker then emits only 0 and reports
        // at once.
        countTime = (giftBoxEntity?.getRewardList()?.getOrNull(type - 1)?.getReceiveTimeFormat()?.toLongOrNull() ?: 0) / 1000
        val countDown = Flowable.intervalRange(0, countTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { countTime - it }
                .doOnComplete { reportCountdownFinished(type) }
        // Disposing the previous ticker first means only one countdown ever updates stopTime and
        // the view.
        countDisposable?.dispose()
        // Each tick is saved in stopTime so a pause can be resumed from it, and so the floating
        // window can read the remaining time.
        countDisposable = countDown.subscribeBy(onNext = {
            stopTime = it
            viewRef?.get()?.showCountdown(formatTime(it))
        })
    }

    /**
     * Resumes the box from stopTime without reloading its full time. It emits stopTime values
     * downward and then completes. For example, stopTime 5 shows 5, 4, 3, 2, 1 before reporting. A
     * stopTime of 0 completes and reports at once.
     */
    private fun restartCountdown(type: Int) {
        // A snapshot is needed because onNext overwrites stopTime while map is still subtracting
        // from the starting value.
        restartBaseTime = stopTime
        val countDown = Flowable.intervalRange(0, stopTime, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { restartBaseTime - it }
                .doOnComplete { reportCountdownFinished(type) }
        countDisposable?.dispose()
        countDisposable = countDown.subscribeBy(onNext = {
            stopTime = it
            viewRef?.get()?.showCountdown(formatTime(it))
        })
    }



    /**
     * 将剩余秒数格式化为 分:秒
     */
    private fun formatTime(timeSecond: Long): String {
        // Zero-pads minutes and seconds; for example, 125 becomes "02:05". Minutes are not capped,
        // so 6000 seconds becomes "100:00".
        val min = timeSecond / 60
        val minString = if (min < 10) {
            "0$min"
        } else {
            "$min"
        }
        val sec = timeSecond % 60
        val secString = if (sec < 10) {
            "0$sec"
        } else "$sec"

        return "$minString:$secString"
    }

    /**
     * 显示空列表的状态
     */
    fun showEmptyState() {
        // Only forwards to the view and changes no countdown state.
        viewRef?.get()?.showEmpty()
    }

    /**
     * 从悬浮窗设置宝箱数据
     */
    fun setGiftBoxEntityFromFloat(entity: VoiceRoomGiftBoxEntity?) {
        // Only stores the entity; nothing is shown or started until onRestart runs.
        giftBoxEntity = entity
        Log.d("mytag", "从悬浮窗 mVoiceRoomGiftBoxEntity.isNew" + giftBoxEntity?.isNew())
    }

    /**
     * 获取打开过程没走完的位置
     */
    fun getPreviousPosition(): Int {
        Log.d("mytag", "传过去的位置 :" + (messageType - 1))
        // Returns a 0-based box index. This is -1 after onDestroy resets messageType to 0, and 10
        // when the run is finished.
        return messageType - 1
    }

    /**
     * 获取打开过程没走完的时长
     */
    fun getPreviousTime(): Long {
        Log.d("mytag", "传过去的时间 : " + stopTime + "      格式化之后:" + formatTime(stopTime))
        // The last remaining-seconds value emitted by either ticker, not the box's full time.
        return stopTime
    }

    /**
     * 获取是否全部结束
     */
    fun isPreviousFinished(): Boolean {
        Log.d("mytag", "传过去的是否结束 :${messageType == STATE_FINISHED}")
        return messageType == STATE_FINISHED
    }

    /**
     * 倒计时完成 上报服务器
     */
    private fun reportCountdownFinished(reportedType: Int) {
        // reportedType is 1-based, so the box just finished sits at index reportedType - 1. A null
        // entity or an index past the end sends rewardId 0.
        val rewardId = giftBoxEntity?.getRewardList()?.getOrNull(reportedType - 1)?.getId() ?: 0
        // Reports the finished countdown with the current roomId and logId. The reply decides
        // whether to start a new period, end the run, or move to the next box.
        val countdown = httpRequest.getOperationEntity(STATE_REPORT, roomId, logId, rewardId)
        // A failed report hands the same rewardId to the retry chain, starting with 3 attempts
        // left.
        requestDisposables.add(countdown.subscribeBy(onError = {
            Log.d("mytag", "倒计时完成 上报给服务端 失败" + it.message + "  当前logId" + logId + " 当前messageType=" + messageType)
            scheduleReportRetry(rewardId, 3)
        },
                onNext = {
                    Log.d("mytag", "倒计时完成 上报给服务端  成功  当前logId$logId  服务器返回的logId" + it.logId + "  此时的messageType=$reportedType" + "  服务器的countOver${it.countOver}  服务器的isNew${it.isNew}")
                    if (it.isNew == 1) {
                        // The server opened a new period, so the list is reloaded and counting
                        // restarts from box 1 instead of moving on.
                        refreshGiftBox()
                        // 获取到新的
                    } else {
                        // 无论哪种都替换掉还 从新计算剩余时间
                        logId = it.logId
                        // Shows the server's count of boxes waiting to be claimed, but only when
                        // it is positive.
                        if (it.waitReceiveNumber > 0) {
                            viewRef?.get()?.showReceiveCount(it.waitReceiveNumber.toString())
                        }
                        // 如果倒计时循环到最后一个 如果countOver==1 全部倒计时完成了 结束
                        if (reportedType == giftBoxEntity?.getRewardList()?.size
                                && it.countOver == 1) {
                            // The run ends only when the box just reported is the last one
                            // (reportedType equals the list size) and the server sets countOver to
                            // 1. Otherwise the next box starts.
                            Log.d("mytag", "全部倒计时完成  当前logId$logId  服务器返回的logId" + it.logId + "  此时的messageType=$reportedType")
                            viewRef?.get()?.showCountdown("已结束")
                            messageType = STATE_FINISHED
                        } else {
                            Log.d("mytag", "此时的messageType=" + reportedType + "  获取到了倒计时=" + giftBoxEntity?.getRewardList()?.getOrNull(reportedType)?.getReceiveTimeFormat()?.toLong())
                            // The 1-based reportedType, used as a 0-based index, points at the
                            // next box; after box 2 finishes, index 2 is box 3.
                            countTime = (giftBoxEntity?.getRewardList()?.getOrNull(reportedType)?.getReceiveTimeFormat()?.toLongOrNull() ?: 0) / 1000
                            startCountdown(reportedType + 1)
                        }
                    }
                }
        ))
    }

    fun reportPause() {
        // The formatted value is used only in the log line below.
        val duration = minuteFormat.format(countTime)
        Log.d("mytag", "reportingStop 暂停时间 : $duration")
        // Nothing is reported after the run has finished, or when no list is loaded.
        if (messageType != STATE_FINISHED && giftBoxEntity != null && !giftBoxEntity?.getRewardList().isNullOrEmpty()) {
            // Saves the room id of the paused countdown; onDestroy later writes -1 to the same
            // key.
            SkeletonDI.appCmp().getPreferences().put(ROOM_ID_KEY, roomId)
            val stopOnPause = httpRequest.getOperationEntity(STATE_PAUSED, roomId, logId, 0)
            // The ticker is disposed only after the server confirms the pause. If the call fails,
            // the countdown keeps running.
            stopOnPause.subscribeBy(onError = {
                Log.d("mytag", "操作暂停  失败" + it.message)
            },
                    onNext = {
                        Log.d("mytag", "操作暂停  成功 countTime" + minuteFormat.format(countTime) + "  logId" + logId + ", roomId" + roomId + "  暂停时候的messageType" + messageType)
                        logId = it.logId
                        countDisposable?.dispose()
                    }
            )
        }
    }

    /**
     * type 0 means the screen was opened directly and type 1 means it was entered from the
     * floating window. The resume branch below handles the two differently.
     */
    private fun reportRestart(type: Int) {
        Log.d("mytag", "reportingRestart type:${type}")
        Log.d("mytag", "reportingRestart 本地的mVoiceRoomGiftBoxEntity的isNew字段:" + giftBoxEntity?.isNew())
        // 重新计算receivedCount
        receivedCount = 0
        // 新周期 重置countTime
        if (giftBoxEntity != null && giftBoxEntity?.isNew() == 1) {
            Log.d("mytag", "进来新周期")
            // New period: reports entry with logId 0, stores the server's logId, then starts box 1
            // from its full time.
            val countdown = httpRequest.getOperationEntity(STATE_NEW_PERIOD, roomId, 0, 0)
            countdown.subscribeBy(
                    onError = {
                        ResponseParser.getErrorCode(it)
                        Log.d("mytag", ":从悬浮窗进来是新的活动周期 上报进入语音房间失败 message =  " + it.message)
                    },
                    onNext = {
                        Log.d("mytag", ":从悬浮窗进来是新的活动周期 上报进入语音房间成功  logId:" + logId + "  服务器logId" + it.logId)
                        logId = it.logId
                        messageType = 1
                        // 填充为消息第一个的时间
                        countTime = (giftBoxEntity?.getRewardList()?.getOrNull(0)?.getReceiveTimeFormat()?.toLongOrNull() ?: 0) / 1000
                        viewRef?.get()?.showGiftBoxText(formatTime(countTime))
                        startCountdown(messageType)
                    }
                    )
        } else {
            Log.d("mytag", "reportingRestart  继续上次退出前的计时  countTime" + formatTime(stopTime))
            Log.d("mytag", "reportingRestart  退出前的messagetype =  $messageType")
            if (messageType != STATE_FINISHED && !giftBoxEntity?.getRewardList().isNullOrEmpty()) {
                // The resume path runs only while unfinished with a non-empty list. A reply with
                // logId 0 reruns updateGiftBoxEntity to rebuild state from the stored entity. Any
                // other logId resumes the paused countdown.
                val restart = httpRequest.getOperationEntity(STATE_RESTART, roomId, logId, 0)
                restart.subscribeBy(onError = {
                    Log.d("mytag", "操作回复开始 logId" + logId + "  失败" + it.message)
                },
                        onNext = {
                            logId = it.logId
                            Log.d("mytag", "操作 回复开始 logId" + logId + "  成功countTime" + minuteFormat.format(countTime) + " 此时messType" + messageType)
                            if (logId == 0) {
                                // logId为0 重新走流程
                                updateGiftBoxEntity(giftBoxEntity)
                                Log.d("mytag", "重新走流程" + lastPosition)
                                logId = it.logId
                            } else {
                                // 还原倒计时的2000毫秒 因为当前的countTime=倒计时-2000
                                countTime += 2000
                                // Type 0 resumes the same messageType from stopTime. Type 1 first
                                // rescans the list to find the first unclaimed box and then
                                // resumes from stopTime. Any other type only stores the logId.
                                when (type) {
                                    0 -> {
                                        // 直接打开界面 开始走
                                        viewRef?.get()?.showCountdown(minuteFormat.format(stopTime))
                                        // stopTime 不变 从剩余时间继续倒计时
                                        restartCountdown(messageType)
                                    }
                                    // 从悬浮窗进来 要走倒计时
                                    1 -> {
                                        // Same scan as in updateGiftBoxEntity: count claimed boxes
                                        // and stop at the first unclaimed one. receivedCount was
                                        // reset at the top of this method.
                                        var position = 0
                                        run breaking@ {
                                            giftBoxEntity?.getRewardList()?.forEachIndexed { index, bean ->
                                                if (bean.getReceiveStatus() == 1) {
                                                    receivedCount++
                                                }
                                                if (bean.getReceiveStatus() == 0) {
                                                    position = index
                                                    return@breaking
                                                }
                                            }
                                        }

                                        Log.d("mytag", "从悬浮窗进来: messageType=$messageType")
                                        Log.d("mytag", "从悬浮窗进来: position=$position")
                                        if (receivedCount > 0) {
                                            viewRef?.get()?.showReceiveCount(receivedCount.toString())
                                        }
                                        viewRef?.get()?.showCountdown(formatTime(stopTime))
                                        // The box index comes from the scan, while the remaining
                                        // time still comes from stopTime.
                                        messageType = position + 1
                                        restartCountdown(messageType)
                                    }
                                }
                            }

                        }
                )
            } else {
                Log.d("mytag", "全部倒计时完成 进来遍历新集合")
                // Reached when the run is finished or the list is null or empty. No server call is
                // made here; the claimed boxes are only recounted for display.
                if (giftBoxEntity?.getRewardList()?.isEmpty() == true) {
                    // 列表为空
                    viewRef?.get()?.showEmpty()
                    return
                }
                // 遍历本地的 计算当前领取过的宝箱
                giftBoxEntity?.getRewardList()?.forEach {
                    // Counts every claimed box in the list, with no early stop, because no
                    // countdown position is needed here.
                    if (it.getReceiveStatus() == 1) {
                        receivedCount++
                    }
                }
                // 在检查 服务器的是否全部完成了
                if (giftBoxEntity?.isFinish() == 1) {
                    viewRef?.get()?.showGiftBoxText("领取完毕")
                } else {
                    if (receivedCount > 0) {
                        viewRef?.get()?.showReceiveCount(receivedCount.toString())
                    }
                }

            }
        }
    }

    /**
     * 恢复倒计时 type为0时从桌面进来 先刷新接口
     */
    fun onRestart(type: Int) {
        Log.d("mytag", "VoiceRoomGiftBoxManager  onRestart  type=$type")
        // Type 0 fetches a fresh list before resuming. If the fetch fails, it falls back to
        // reportRestart with the entity already held.
        if (type == 0) {
            Log.d("mytag", "VoiceRoomGiftBoxManager  从桌面进来 开始访问接口")
            val geiftboxListObs = VoiceRoomService.getInstance().getVoiceRoomGiftBox()
            geiftboxListObs.subscribeBy(
                    onError = {
                        Log.d("mytag", "VoiceRoomGiftBoxManager  获取语音房间列表 error code = " + ResponseParser.getErrorCode(it) + " message =  " + it.message)
                        reportRestart(type)
                    },
                    onNext = {
                        Log.d("mytag", "VoiceRoomGiftBoxManager  从桌面进来 访问接口 刷新一下列表  服务器的isNew字段=${it.isNew()}")
                        giftBoxEntity = it

                        Log.d("mytag", "VoiceRoomGiftBoxManager  赋值完后的  iSnew=${giftBoxEntity?.isNew()}")
                        if (it.isNew() == 1) {
                            // A fresh period found on reload skips the resume logic and starts
                            // from box 1 once the entry is reported.
                            Log.d("mytag", "VoiceRoomGiftBoxManager  从桌面进来 访问接口 此时  isNes=1")
                            receivedCount = 0
                            // messageType is set before the report call, so getPreviousPosition
                            // returns 0 even if that call fails.
                            messageType = 1
                            // 上报进入语音房间
                            val intoRoom = httpRequest.getOperationEntity(STATE_NEW_PERIOD, roomId, 0, 0)
                            intoRoom.subscribeBy(
                                    onError = {
                                        Log.d("mytag", "VoiceRoomActivity.上报进入语音房间失败 error code = " + ResponseParser.getErrorCode(it) + " message =  " + it.message)
                                    },
                                    onNext = {
                                        logId = it.logId
                                        Log.d("mytag", "新的活动周期 上报进入语音房间成功  logId:" + logId)
                                        // 填充为消息第一个的时间
                                        countTime = (giftBoxEntity?.getRewardList()?.getOrNull(0)?.getReceiveTimeFormat()?.toLong() ?: 0) / 1000
                                        viewRef?.get()?.showGiftBoxText(formatTime(countTime))
                                        startCountdown(messageType)
                                    }
                                    )
                        } else {
                            Log.d("mytag", "VoiceRoomGiftBoxManager  从桌面进来 访问接口   服务器isNes不等于1")
                            // The fetched entity has already replaced giftBoxEntity, so the resume
                            // path works on the new list.
                            reportRestart(type)
                        }
                    }
            )
        } else {
            reportRestart(type)
        }
    }

    fun onPause() {
        reportPause()
    }

    /**
     * 5秒后重新上报 retryCount为剩余的重试次数
     */
    private fun scheduleReportRetry(rewardId: Int, retryCount: Int) {
        Log.d("mytag", "重新连接次数:$retryCount")
        // Waits 5 seconds and then repeats the same report. The call runs on the io scheduler and
        // its result is delivered on the main thread.
        val ob = Flowable.timer(5, TimeUnit.SECONDS)
                .flatMap { httpRequest.getOperationEntity(STATE_REPORT, roomId, logId, rewardId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Each retry overwrites retryDisposable, so onDestroy can only cancel the most recently
        // scheduled attempt.
        retryDisposable = ob.subscribeBy(onError = {
            // 每5秒重试一次
            when (retryCount) {
                // retryCount drops from 3 to 2 to 1, with each attempt 5 seconds after the
                // previous failure. That gives at most three retries, and a failure with 1 left
                // stops the chain.
                1 -> {
                    Log.d("mytag", "3次重连已用完")
                }
                2 -> scheduleReportRetry(rewardId, 1)
                3 -> scheduleReportRetry(rewardId, 2)
            }
        },
        onNext = {
            if (it.isNew == 1) {
                refreshGiftBox()
            } else {
                // Same handling as a successful report, except it uses the current messageType in
                // place of the box that was reported.
                logId = it.logId
                if (it.waitReceiveNumber > 0) {
                    viewRef?.get()?.showReceiveCount(it.waitReceiveNumber.toString())
                }
                // 如果倒计时循环到最后一个 如果countOver==1 全部倒计时完成了 结束
                if (messageType == giftBoxEntity?.getRewardList()?.size
                        && it.countOver == 1) {
                    viewRef?.get()?.showCountdown("已结束")
                    messageType = STATE_FINISHED
                } else {
                    // messageType, used as a 0-based index, points at the next box. startCountdown
                    // reads the entry again and starts from messageType + 1.
                    countTime = (giftBoxEntity?.getRewardList()?.getOrNull(messageType)?.getReceiveTimeFormat()?.toLong() ?: 0) / 1000
                    viewRef?.get()?.showCountdown(formatTime(countTime))
                    startCountdown(messageType + 1)
                }
            }
        })
    }

    /**
     * 接受即时数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GiftBoxEvent) {
        // With ThreadMode.MAIN, EventBus delivers this on the main thread, which is needed for the
        // view calls that follow.
        refreshGiftBox()
    }

    /**
     * 重新刷新礼物盒
     */
    fun refreshGiftBox() {
        // Only a reply with isNew equal to 1 causes any change. Any other reply leaves the current
        // countdown untouched.
        val geiftboxListObs = VoiceRoomService.getInstance().getVoiceRoomGiftBox()
        requestDisposables.add(geiftboxListObs.subscribeBy(
                onError = {
                    Log.d("mytag", "VoiceRoomGiftBoxManager  获取语音房间列表 error code = " + ResponseParser.getErrorCode(it) + " message =  " + it.message)
                },
                onNext = {
                    Log.d("mytag", "VoiceRoomGiftBoxManager  收到指令的重新刷新接口 或者上报发现isNew是1")
                    if (it.isNew() == 1) {
                        Log.d("mytag", "VoiceRoomGiftBoxManager  收到指令的重新刷新接口  或者上报发现isNew是1 ")
                        giftBoxEntity = it
                        receivedCount = 0
                        // Clears the view's earlier period before the new entry is reported and
                        // the first countdown starts.
                        viewRef?.get()?.resetGiftBox()
                        // The new period is reported with logId 0, and the server's reply provides
                        // the logId used by later reports.
                        val lotteryOnFinish = httpRequest.getOperationEntity(STATE_NEW_PERIOD, roomId, 0, 0)
                        requestDisposables.add(lotteryOnFinish.subscribeBy(
                                onError = {
                                    Log.d("mytag", "VoiceRoomActivity.上报进入语音房间失败 error code = " + ResponseParser.getErrorCode(it) + " message =  " + it.message)
                                },
                                onNext = {
                                    logId = it.logId
                                    Log.d("mytag", "新的活动周期 上报进入语音房间成功  logId:" + logId)
                                    messageType = 1
                                    // 填充为消息第一个的时间
                                    countTime = (giftBoxEntity?.getRewardList()?.getOrNull(0)?.getReceiveTimeFormat()?.toLongOrNull() ?: 0) / 1000
                                    viewRef?.get()?.showGiftBoxText(formatTime(countTime))
                                    startCountdown(messageType)
                                }
                                ))
                    }
                }))
    }

    /**
     * 离开房间 后一些收尾工作
     */
    fun onDestroy() {
        Logger2.log(" 操作onDestroy")
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        // Resets the countdown position. Fields not listed here, such as giftBoxEntity, stopTime
        // and logId, keep their values on the shared instance.
        receivedCount = 0
        messageType = 0
        roomId = -1
        // The guards skip disposables that were never created or are already disposed.
        if (retryDisposable != null && !retryDisposable!!.isDisposed) {
            retryDisposable!!.dispose()
        }
        if (countDisposable != null && !countDisposable!!.isDisposed) {
            countDisposable!!.dispose()
        }
        // clear() disposes the pending requests but leaves the composite usable, so this instance
        // can collect new requests after the next attach.
        requestDisposables.clear()
        // Overwrites the room id saved by reportPause.
        SkeletonDI.appCmp().getPreferences().put(ROOM_ID_KEY, -1)
        // Removes the entry registered in attachView under the same class key.
        VoiceRoomPluginManager.removePlugin(this::class.java)
    }
}
