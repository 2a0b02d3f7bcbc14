/*
 * Turns a raw string into List<VoiceRoomAllGiftEntity>: parse passes a
 * VoiceRoomAllGiftEntityListType token to ResponseParser.parseOrThrowWithCallback and casts the
 * result, which checks the List but not its elements.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity
import io.reactivex.functions.Function

object VoiceRoomAllGiftEntityListMapper : Function<String, List<VoiceRoomAllGiftEntity>> {
    override fun apply(body: String): List<VoiceRoomAllGiftEntity> {
      return parse(body)
    }

    fun parse(body: String): List<VoiceRoomAllGiftEntity> {
      return ResponseParser.parseOrThrowWithCallback(body, VoiceRoomAllGiftEntityListType()) as
    List<VoiceRoomAllGiftEntity>
    }
}
