package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongRoomDataEntity

internal object VoiceRoomSongRoomDataParser : kob<String, VoiceRoomSongRoomDataEntity?> {

    override fun apply(it: String): VoiceRoomSongRoomDataEntity? {
        // This entity is not generic, so its plain Class literal is enough here.
        return ResponseParser.parseOrThrow(it, VoiceRoomSongRoomDataEntity::class.java)
    }
}
