/*
 * Maps a raw string to a bare VoiceRoomExpressListEntity rather than an ApiResponse, with parse
 * delegating to ResponseParser.parseOrThrow and the entity's class.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressListEntity
import io.reactivex.functions.Function

object VoiceRoomExpressListEntityMapper : Function<String, VoiceRoomExpressListEntity> {
    override fun apply(body: String): VoiceRoomExpressListEntity {
      return parse(body)
    }

    fun parse(body: String): VoiceRoomExpressListEntity {
      return ResponseParser.parseOrThrow(body, VoiceRoomExpressListEntity::class.java)
    }
}
