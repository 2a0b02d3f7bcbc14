/*
 * Runs one voice-room report per message and keeps the cycle going. Each handled message gathers
 * room details and sends them to the stats manager when chat is enabled. While VoiceRoomReporter
 * is reporting, it also queues message 200 again 20 seconds later.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.privetix.base.tools.statistics.voiceroom.VoiceRoomStatsManager

class ReportHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Falls back to "0" when no schedule id is stored, and stop2 in VoiceRoomReporter writes
        // "0" back.
        val scheduleId: String = SkeletonDI.appCmp().preferenceStore.get("voice_room_host_schedule_id", "0")
        val cocosRoomId = VoiceRoomManager.roomInfoManager.getRoomId()
        // Read before the increment at the end, so each report carries the count as it stood
        // before this tick.
        val updateCount = VoiceRoomManager.roomInfoManager.getUpdateCount()
        val onlineCountText = VoiceRoomManager.roomInfoManager.getOnlineCountText()
        val vipCountText = VoiceRoomManager.roomInfoManager.getVipCountText()
        val selfRoomStatus = VoiceRoomManager.roomInfoManager.getSelfRoomStatus()
        val micCount = VoiceRoomManager.roomInfoManager.getSeatOperateList().size
        val reportPosition = VoiceRoomReportState.instance.getReportPosition()
        val bossBid = VoiceRoomManager.roomInfoManager.getSeatOneBid()
        val hostBid = VoiceRoomManager.roomInfoManager.getSeatZeroBid()
        val activityMode = VoiceRoomManager.roomInfoManager.getActivityMode()
        if (ChatActionManager.getInstance().isChatEnabled()) {
            VoiceRoomStatsManager.getInstance().reportVoiceRoomDetail(
                selfRoomStatus,
                bossBid,
                hostBid,
                cocosRoomId,
                onlineCountText,
                micCount,
                reportPosition,
                vipCountText,
                scheduleId,
                updateCount,
                activityMode
            )
        }

        if (VoiceRoomReporter.isReporting()) {
            // 20 * 1000 = 20000 ms. The re-posted message comes back into this method, so the
            // cycle ends only once reporting is switched off or the message is removed.
            sendMessageDelayed(obtainMessage(200), (20 * 1000).toLong())
            VoiceRoomManager.roomInfoManager.incrementUpdateCount()

        }
    }
}
