/*
 * Parses a body into VoiceRoomExpressEntity via ResponseParser.parseOrThrow, where a plain Class
 * is enough because the target is not generic.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity
import io.reactivex.functions.Function

object VoiceRoomExpressParser : Function<String, VoiceRoomExpressEntity> {
    @Throws(Exception::class)
    override fun apply(body: String): VoiceRoomExpressEntity {
        return ResponseParser.parseOrThrow(body, VoiceRoomExpressEntity::class.java)
    }
}
