/*
 * Parses a body whose data is a list of VoiceRoomTagEntity, either as an RxJava mapping function
 * or through a direct call.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

object VoiceRoomTagListParser : Function<String, List<VoiceRoomTagEntity>?> {

    /**
     * Returns the parsed list as is, so a null list reaches the chain as null.
     */
    override fun apply(body: String): List<VoiceRoomTagEntity>? {
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<List<VoiceRoomTagEntity>>>() {}
        )
    }

    fun parse(body: String): List<VoiceRoomTagEntity> {
        val typeToken = object : TypeToken<ApiResponse<List<VoiceRoomTagEntity?>?>?>() {}
        // The token allows null elements, but the unchecked cast hides them, and a null list fails
        // here.
        return ResponseParser.parseOrThrowWithCallback(body, typeToken) as List<VoiceRoomTagEntity>
    }
}
