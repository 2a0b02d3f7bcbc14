/*
 * Maps a raw body to VoiceRoomWeeklyListData through ResponseParser.parseOrThrowWithCallback,
 * written as an expression-bodied apply.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListData
import io.reactivex.functions.Function

object VoiceRoomWeeklyListParser : Function<String, VoiceRoomWeeklyListData> {
    /**
     * The TypeToken subclass carries ApiResponse<VoiceRoomWeeklyListData>, because a generic
     * wrapper cannot be expressed as a plain Class.
     */
    @Throws(Exception::class)
    override fun apply(body: String): VoiceRoomWeeklyListData =
        ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<VoiceRoomWeeklyListData>>() {}
        )
}
