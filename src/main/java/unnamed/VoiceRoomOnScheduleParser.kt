/*
 * Parses a body into VoiceRoomisOnScheduleEntity through ResponseParser.parseOrThrow, where a
 * plain Class is enough because the target is not generic.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomisOnScheduleEntity
import io.reactivex.functions.Function

object VoiceRoomOnScheduleParser : Function<String, VoiceRoomisOnScheduleEntity> {
    @Throws(Exception::class)
    override fun apply(body: String): VoiceRoomisOnScheduleEntity {
        return ResponseParser.parseOrThrow(body, VoiceRoomisOnScheduleEntity::class.java)
    }
}
