/*
 * Stateless RxJava Function that converts a raw response string into a VoiceRoomSongRoomDataEntity
 * by delegating to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongRoomDataEntity

internal object VoiceRoomSongRoomDataParser : Function<String, VoiceRoomSongRoomDataEntity?> {

    override fun apply(body: String): VoiceRoomSongRoomDataEntity? {
        return ResponseParser.parseOrThrow(body, VoiceRoomSongRoomDataEntity::class.java)
    }
}
