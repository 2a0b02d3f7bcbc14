package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

object VoiceRoomTagListParser {

    fun parse(it: String): List<VoiceRoomTagEntity> {
        // Nullable element types in the token are not enforced by the cast below.
        val typeToken = object : TypeToken<ApiResponse<List<VoiceRoomTagEntity?>?>?>() {}
        return ResponseParser.parseOrThrowWithCallback(it, typeToken) as List<VoiceRoomTagEntity>
    }
}
