package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity
import io.reactivex.functions.Function

object VoiceRoomAllGiftEntityListMapper : Function<String, List<VoiceRoomAllGiftEntity>> {
    override fun apply(o: String): List<VoiceRoomAllGiftEntity> {
      return parse(o)
    }

    fun parse(it: String): List<VoiceRoomAllGiftEntity> {
      // Only List is checked at runtime; a wrong element type fails later, where an element is
      // used.
      return ResponseParser.parseOrThrowWithCallback(it, VoiceRoomAllGiftEntityListType()) as
    List<VoiceRoomAllGiftEntity>
    }
}
