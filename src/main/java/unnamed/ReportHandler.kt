package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.privetix.base.tools.statistics.voiceroom.VoiceRoomStatsManager

class ReportHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        val scheduleId: String = SkeletonDI.appCmp().preferenceStore.get("voice_room_host_schedule_id", "0")
        val cocosRoomId = VoiceRoomManager.roomInfoManager.getRoomId()
        val roomId = VoiceRoomManager.roomInfoManager.getUpdateCount()
        val bid = VoiceRoomManager.roomInfoManager.getOnlineCountText()
        val ed = VoiceRoomManager.roomInfoManager.getVipCountText()
        val roomType = VoiceRoomManager.roomInfoManager.getSelfRoomStatus()
        val roomMode = VoiceRoomManager.roomInfoManager.getSeatOperateList().size
        val roomCount = VoiceRoomReportState.instance.getReportPosition()
        val roomName = VoiceRoomManager.roomInfoManager.getSeatOneBid()
        val roomOwner = VoiceRoomManager.roomInfoManager.getSeatZeroBid()
        val roomLevel = VoiceRoomManager.roomInfoManager.getActivityMode()
        if (ChatActionManager.getInstance().isChatEnabled()) {
            VoiceRoomStatsManager.getInstance().reportVoiceRoomDetail(
                roomType,
                roomName,
                roomOwner,
                cocosRoomId,
                bid,
                roomMode,
                roomCount,
                ed,
                scheduleId,
                roomId,
                roomLevel
            )
        }

        if (VoiceRoomReporter.isReporting()) {
            sendMessageDelayed(obtainMessage(200), (20 * 1000).toLong())
            VoiceRoomManager.roomInfoManager.incrementUpdateCount()

        }
    }
}
