/*
 * Starts the speaking animation on a seat view, if one was given, then reports the start time and
 * fixed trace labels to FuncTrace.
 */
package unnamed

import com.renbelia.android.core.job.func.FuncTrace
import com.hh.app.room.seat.SeatView

/**
 * 刷新座位的声波动画。
 */
class SeatViewRefreshTask(private val seatView: SeatView?) : Runnable {
    override fun run() {
        // Taken before the animation call, so the reported time includes startSpeakAnimation.
        val currentTimeMillis = System.currentTimeMillis()
        seatView?.startSpeakAnimation()
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.hunter.voicerecptionhall.view.fragment.SingerVoiceRoomFragment\$onSpeakingListUpdate\$\$inlined\$onUiThread\$1.run()",
                null, this, this, "SingerVoiceRoomFragment\$onSpeakingListUpdate\$\$inlined\$onUiThread\$1.java:40",
                "execution(void com.privetix.hunter.voicerecptionhall.view.fragment.SingerVoiceRoomFragment\$onSpeakingListUpdate\$\$inlined\$onUiThread\$1.run())",
                "run", null)
    }
}
