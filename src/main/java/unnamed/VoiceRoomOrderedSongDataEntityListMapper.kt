package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity
import io.reactivex.functions.Function

object VoiceRoomOrderedSongDataEntityListMapper : Function<String, List<VoiceRoomOrderedSongDataEntity>> {
    override fun apply(o: String): List<VoiceRoomOrderedSongDataEntity> {
      return parse(o)
    }

    fun parse(it: String): List<VoiceRoomOrderedSongDataEntity> {
      // Only List is checked at runtime; a wrong element type fails later, where an element is
      // read as VoiceRoomOrderedSongDataEntity.
      return ResponseParser.parseOrThrowWithCallback(it,
    VoiceRoomOrderedSongDataEntityListType()) as List<VoiceRoomOrderedSongDataEntity>
    }
}
