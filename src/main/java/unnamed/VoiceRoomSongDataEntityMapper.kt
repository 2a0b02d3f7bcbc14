package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongDataEntity
import io.reactivex.functions.Function

object VoiceRoomSongDataEntityMapper : Function<String, VoiceRoomSongDataEntity> {
    override fun apply(o: String): VoiceRoomSongDataEntity {
      return parse(o)
    }

    fun parse(it: String): VoiceRoomSongDataEntity {
      // The cast throws ClassCastException if the parsed value is not a VoiceRoomSongDataEntity.
      return ResponseParser.parseOrThrowWithCallback(it, VoiceRoomSongDataEntityType()) as
    VoiceRoomSongDataEntity
    }
}
