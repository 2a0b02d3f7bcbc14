package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomMicUserEntity

internal object VoiceRoomMicUserListParser : kob<String, List<VoiceRoomMicUserEntity>?> {

    override fun apply(it: String): List<VoiceRoomMicUserEntity>? {
        // The subclass is needed because List<VoiceRoomMicUserEntity> has no Class literal of its
        // own.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<List<VoiceRoomMicUserEntity>>>() {}
        )
    }
}
