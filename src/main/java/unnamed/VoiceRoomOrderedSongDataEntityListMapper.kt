/*
 * Turns a raw string into List<VoiceRoomOrderedSongDataEntity> by handing a
 * VoiceRoomOrderedSongDataEntityListType token to ResponseParser.parseOrThrowWithCallback.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity
import io.reactivex.functions.Function

object VoiceRoomOrderedSongDataEntityListMapper : Function<String, List<VoiceRoomOrderedSongDataEntity>> {
    override fun apply(body: String): List<VoiceRoomOrderedSongDataEntity> {
      return parse(body)
    }

    /**
     * The List cast is unchecked for element type, so a wrong element type shows up only when an
     * element is read.
     */
    fun parse(body: String): List<VoiceRoomOrderedSongDataEntity> {
      return ResponseParser.parseOrThrowWithCallback(body,
    VoiceRoomOrderedSongDataEntityListType()) as List<VoiceRoomOrderedSongDataEntity>
    }
}
