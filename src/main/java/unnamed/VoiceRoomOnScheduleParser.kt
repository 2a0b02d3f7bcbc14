package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomisOnScheduleEntity
import io.reactivex.functions.Function

object VoiceRoomOnScheduleParser : Function<String, VoiceRoomisOnScheduleEntity> {
    @Throws(Exception::class)
    override fun apply(it: String): VoiceRoomisOnScheduleEntity {
        // Passed as a plain Class, so no ApiResponse wrapper type is named.
        return ResponseParser.parseOrThrow(it, VoiceRoomisOnScheduleEntity::class.java)
    }
}
