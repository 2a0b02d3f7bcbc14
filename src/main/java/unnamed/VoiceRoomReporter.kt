/*
 * Drives periodic voice-room reporting and a music feed loop. start builds a HandlerThread with a
 * ReportHandler when needed, raises the shared reporting flag and posts message 200, which the
 * handler re-posts every 20 seconds while the flag holds. setMusicEnabled(true) runs a loop on a
 * single-thread executor that feeds zero-filled buffers to MveManager until the flag is cleared.
 * release undoes all of this and unregisters the instance.
 */
package unnamed

import android.os.HandlerThread
import com.valnetec.audio.AudioChannelHelper
import com.valnetec.audio.MveManager
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

abstract class VoiceRoomReporter {

    companion object {
        /**
         * Kept in the companion, so every instance shares it, and ReportHandler reads it to decide
         * whether to re-post.
         */
        private var reporting: Boolean = false

        @JvmStatic
        fun setReporting(reporting: Boolean) {
            this.reporting = reporting
        }

        @JvmStatic
        fun isReporting(): Boolean {
            return this.reporting
        }

        private val musicPlaying = AtomicBoolean(false)

    }

    // 处理 上报
    private var reportHandler: ReportHandler? = null

    private var executor: ExecutorService? =
        Executors.newSingleThreadExecutor()

    private var reportThread: HandlerThread? = null

    open fun setReportThread(reportThread: HandlerThread?) {
        this.reportThread = reportThread
    }

    open fun getReportThread(): HandlerThread? {
        return reportThread
    }

    fun start() {
        // Rebuilds when the handler was never created, the thread is missing, or a quit thread has
        // stopped, because a stopped looper no longer takes messages.
        val needRecreate = reportHandler == null || getReportThread() == null ||
                getReportThread()?.isAlive == false
        if (needRecreate) {
            setReportThread(HandlerThread("voiceRoom Report Thread"))
            getReportThread()?.start()
            initHandler()
        }
        // 如果还没有启动 需要启动
        setReporting(true)
        VoiceRoomManager.roomInfoManager.incrementUpdateCount()
        // Skips posting when message 200 is already queued, so repeated start calls do not run two
        // 20-second cycles side by side.
        val hasMessage = reportHandler?.hasMessages(200) == true
        if (!hasMessage) {
            val msg = reportHandler?.obtainMessage(200)
            msg?.let { reportHandler?.sendMessage(it) }
        }
    }

    open fun initHandler() {
        if (getReportThread() != null) {
            // getLooper waits for the started thread's looper, and the handler stays null if the
            // thread has already died.
            reportHandler = getReportThread()?.looper?.let {
                ReportHandler(it)
            }
            VoiceRoomPluginManager.putPlugin(this.javaClass, this)
        }
    }

    fun stop2() {
        setReporting(false)
        VoiceRoomManager.roomInfoManager.resetUpdateCount()
        // Drops the pending report so no new cycle starts. The thread is then quit, so a later
        // start rebuilds it once the thread has stopped.
        reportHandler?.removeMessages(200)

        SkeletonDI.appCmp().preferenceStore.put("voice_room_host_schedule_id", "0")
        getReportThread()?.quit()
    }

    fun updateReporting(on: Boolean) {
        reporting = on
    }

    fun isMusicEnabled(): Boolean = musicPlaying.get()

    /**
     * 开启ktv 模式
     * [enabled] 开启还是关闭
     */
    fun setMusicEnabled(enabled: Boolean) {
        musicPlaying.set(enabled)
        if (enabled) {
            AudioChannelHelper.getInstance().setAudioMode(0)
            // 开启播放   需要关闭腔内对应的播放
            val musicManager = MusicManager.getInstance()
            if (musicManager.isPlaying) {
                MusicManager.getInstance().stop()
            }
            // 开启
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
            // Each true call queues another task. The single thread runs them one after another,
            // so a queued task begins only after the previous loop ends, and it loops only if the
            // flag is still set.
            executor?.execute {
                val mBuffer = ByteArray(4680)
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO)
                MveManager.musicEnable(true)
                MveManager.musicConfig(44100, 2)
                while (isMusicEnabled()) {
                    if (!MveManager.isIsMusicEnable()) {
                        MveManager.musicEnable(true)
                        MveManager.musicConfig(44100, 2)
                    }
                    var stretchBufferSize = 0
                    // 等待返回值不小于缓冲区大小
                    do {
                        // Polls musicFeed with a null buffer and length -1, sleeping 10 ms between
                        // tries, until the returned value is at least mBuffer.size (4680).
                        stretchBufferSize = MveManager.musicFeed(null, 0, -1)
                        if (stretchBufferSize < mBuffer.size) {
                            try {
                                Thread.sleep(10)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                    } while (stretchBufferSize < mBuffer.size)
                    // 填充零后送入
                    Arrays.fill(mBuffer, 0.toByte())
                    MveManager.musicFeed(mBuffer, 0, mBuffer.size)
                }
            }
        } else {
            AudioChannelHelper.getInstance().setAudioMode(3)
        }

    }

    open fun release() {
        stop2()
        reportHandler?.removeCallbacksAndMessages(null)
        // 退出
        if (getReportThread() != null && getReportThread()?.isAlive == true) {
            getReportThread()?.quitSafely()
        }

        // Clears the music flag before the executor is shut down, so a running feed loop exits and
        // shutdown can complete.
        setMusicEnabled(false)
        reportHandler = null
        executor?.shutdown()
        executor = null
        VoiceRoomPluginManager.removePlugin(this.javaClass)
    }

}
