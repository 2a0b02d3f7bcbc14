package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.privetix.base.tools.statistics.voiceroom.VoiceRoomStatsManager

class ReportHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        val scheduleId: String = SkeletonDI.appCmp().preferenceStore.get("voice_room_host_schedule_id", "0")
        val cocosRoomId = VoiceRoomManager.roomInfoManager.cocosRoomId
        val roomId = VoiceRoomManager.roomInfoManager.roomIdInt
        val bid = VoiceRoomManager.roomInfoManager.presenterBid
        val ed = VoiceRoomManager.roomInfoManager.roomStatusFormat
        val roomType = VoiceRoomManager.roomInfoManager.roomType
        val roomMode = VoiceRoomManager.roomInfoManager.roomMode
        val roomCount = VoiceRoomManager.roomInfoManager.roomCount
        val roomName = VoiceRoomManager.roomInfoManager.roomName
        val roomOwner = VoiceRoomManager.roomInfoManager.roomOwner
        val roomLevel = VoiceRoomManager.roomInfoManager.roomLevel
        if (ChatActionManager.roomInfoManager.isChatEnabled) {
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
            VoiceRoomManager.roomInfoManager.startReport()

        }
    }
}
