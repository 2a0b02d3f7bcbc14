/*
 * Stateless RxJava Function that maps a response string to a VoiceRoomInfoEntity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomInfoEntity

internal object VoiceRoomInfoParser : Function<String, VoiceRoomInfoEntity?> {

    override fun apply(body: String): VoiceRoomInfoEntity? {
        // The anonymous TypeToken subclass carries the full ApiResponse<VoiceRoomInfoEntity> type
        // into the parser, since erasure would strip the generic argument.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<VoiceRoomInfoEntity>>() {}
        )
    }
}
