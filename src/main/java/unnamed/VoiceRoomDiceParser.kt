/*
 * Stateless RxJava Function that turns a response string into a VoiceRoomDiceEntity using
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomDiceEntity

internal object VoiceRoomDiceParser : Function<String, VoiceRoomDiceEntity?> {

    override fun apply(body: String): VoiceRoomDiceEntity? {
        return ResponseParser.parseOrThrow(body, VoiceRoomDiceEntity::class.java)
    }
}
