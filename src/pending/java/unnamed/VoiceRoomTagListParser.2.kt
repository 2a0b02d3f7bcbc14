package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

internal object VoiceRoomTagListParser : kob<String, List<VoiceRoomTagEntity>?> {

    override fun apply(it: String): List<VoiceRoomTagEntity>? {
        // Unlike the text tags, this is a raw List, so the subclass keeps its element type.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<List<VoiceRoomTagEntity>>>() {}
        )
    }
}
