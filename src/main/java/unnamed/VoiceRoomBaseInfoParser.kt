/*
 * Stateless RxJava Function that converts a raw response string into a VoiceRoomBaseInfoEntity by
 * delegating to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity

internal object VoiceRoomBaseInfoParser : Function<String, VoiceRoomBaseInfoEntity?> {

    override fun apply(body: String): VoiceRoomBaseInfoEntity? {
        return ResponseParser.parseOrThrow(body, VoiceRoomBaseInfoEntity::class.java)
    }
}
