/*
 * Produces a VoiceRoomSongDataEntity from a raw string: parse gives
 * ResponseParser.parseOrThrowWithCallback a VoiceRoomSongDataEntityType token and casts what it
 * returns to the entity.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongDataEntity
import io.reactivex.functions.Function

object VoiceRoomSongDataEntityMapper : Function<String, VoiceRoomSongDataEntity> {
    override fun apply(body: String): VoiceRoomSongDataEntity {
      return parse(body)
    }

    fun parse(body: String): VoiceRoomSongDataEntity {
      return ResponseParser.parseOrThrowWithCallback(body, VoiceRoomSongDataEntityType()) as
    VoiceRoomSongDataEntity
    }
}
