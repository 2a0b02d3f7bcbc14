/*
 * Parses a raw body into VoiceRoomBannerList with ResponseParser.parseOrThrowWithCallback, for use
 * as an RxJava mapping function.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerList
import io.reactivex.functions.Function

object VoiceRoomBannerListParser : Function<String, VoiceRoomBannerList> {
    @Throws(Exception::class)
    override fun apply(body: String): VoiceRoomBannerList {
        // The anonymous TypeToken subclass keeps the ApiResponse<VoiceRoomBannerList> argument
        // readable at runtime despite erasure.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<VoiceRoomBannerList>>() {}
        )
    }
}
