/*
 * Stateless RxJava Function that maps a response string to a List of VoiceRoomMicUserEntity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomMicUserEntity

internal object VoiceRoomMicUserListParser : Function<String, List<VoiceRoomMicUserEntity>?> {

    override fun apply(body: String): List<VoiceRoomMicUserEntity>? {
        // The anonymous TypeToken subclass keeps the nested generic type
        // ApiResponse<List<VoiceRoomMicUserEntity>> at runtime, so list elements get their entity
        // type.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<List<VoiceRoomMicUserEntity>>>() {}
        )
    }
}
