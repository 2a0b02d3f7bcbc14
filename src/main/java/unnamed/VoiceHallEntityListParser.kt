/*
 * Maps a raw body to VoiceHallEntityList through ResponseParser.parseOrThrowWithCallback, with the
 * same target as VoiceHallEntityListLoader.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import io.reactivex.functions.Function

object VoiceHallEntityListParser : Function<String, VoiceHallEntityList> {
    @Throws(Exception::class)
    override fun apply(body: String): VoiceHallEntityList {
        // A generic wrapper target cannot be given as a plain Class, so a TypeToken subclass
        // carries ApiResponse<VoiceHallEntityList>.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<VoiceHallEntityList>>() {}
        )
    }
}
