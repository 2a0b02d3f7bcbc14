/*
 * Runnable that stops the speak animation on one seat view, then reports the run to FuncTrace
 * using the time read before the animation call.
 */
package unnamed

import com.renbelia.android.core.job.func.FuncTrace
import com.hh.app.room.seat.SeatView

/**
 * CommonVoiceRoomFragment.onSpeakingListUpdate() UI thread task.
 */
class SeatRefreshUiTask(
  private val seatView: SeatView?,
) : Runnable {
  override fun run() {
    val currentTimeMillis = System.currentTimeMillis()
    // A null seat view skips stopping the animation, yet the trace below is still dispatched.
    seatView?.stopSpeakAnimation()
    // RenbeLia method trace
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.hunter.voicerecptionhall.view.fragment.CommonVoiceRoomFragment\$onSpeakingListUpdate\$\$inlined\$onUiThread\$2.run()",
        null, this, this, "CommonVoiceRoomFragment\$onSpeakingListUpdate\$\$inlined\$onUiThread\$2.java:40",
        "execution(void com.privetix.hunter.voicerecptionhall.view.fragment.CommonVoiceRoomFragment\$onSpeakingListUpdate\$\$inlined\$onUiThread\$2.run())",
        "run", null)
  }
}
