package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity

internal object VoiceRoomBaseInfoParser : kob<String, VoiceRoomBaseInfoEntity?> {

    override fun apply(it: String): VoiceRoomBaseInfoEntity? {
        // Gives the same result type and call as VoiceRoomBaseInfoSecondaryParser.
        return ResponseParser.parseOrThrow(it, VoiceRoomBaseInfoEntity::class.java)
    }
}
