package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomDiceEntity

internal object VoiceRoomDiceParser : Function<String, VoiceRoomDiceEntity?> {

    override fun apply(it: String): VoiceRoomDiceEntity? {
        // The dice entity is non-generic, and the nullable result must be handled.
        return ResponseParser.parseOrThrow(it, VoiceRoomDiceEntity::class.java)
    }
}
