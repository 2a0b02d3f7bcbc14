/*
 * Runs a ten-second timer on the report thread. Each restartTimer call cancels any pending message
 * and schedules a new one. When no restart arrives in time, the seat view is hidden on the main
 * thread and the singer room's gift record is cleared. initHandler must run first; otherwise the
 * handler stays null and restartTimer does nothing.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

class SingerVoiceRoomTimerHandler : VoiceRoomReporter() {

    private var handler: SingerGiftRecordHandler? = null

    private val intervalMillis = 1000L

    override fun initHandler() {
        super.initHandler()
        getReportThread()?.looper?.let { looper ->
            handler = SingerGiftRecordHandler(looper)
        }
    }

    fun restartTimer() {
        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessageDelayed(0, intervalMillis * 10)
    }

    override fun release() {
        super.release()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    companion object {
        internal class SingerGiftRecordHandler(looper: Looper) : Handler(looper) {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                ThreadUtils.runOnMain {
                    (OperateManagerProvider.getCurrent() as? VoiceRoomSeatOperateManager)?.setViewVisible(false)
                }
                VoiceRoomManager.getSingerRoomInfoManager()?.onGiftRecord(null)
            }
        }
    }
}
