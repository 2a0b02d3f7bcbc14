package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomInfoEntity

internal object VoiceRoomInfoParser : kob<String, VoiceRoomInfoEntity?> {

    override fun apply(it: String): VoiceRoomInfoEntity? {
        // The anonymous subclass carries the complete wrapped room info type past erasure.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<VoiceRoomInfoEntity>>() {}
        )
    }
}
