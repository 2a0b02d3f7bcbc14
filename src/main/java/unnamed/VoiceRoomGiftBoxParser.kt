/*
 * Stateless RxJava Function that turns a response string into a VoiceRoomGiftBoxEntity using
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity

internal object VoiceRoomGiftBoxParser : Function<String, VoiceRoomGiftBoxEntity?> {

    override fun apply(body: String): VoiceRoomGiftBoxEntity? {
        return ResponseParser.parseOrThrow(body, VoiceRoomGiftBoxEntity::class.java)
    }
}
