package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListData
import io.reactivex.functions.Function

object VoiceRoomWeeklyListParser : Function<String, VoiceRoomWeeklyListData> {
    @Throws(Exception::class)
    override fun apply(it: String): VoiceRoomWeeklyListData =
        ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<VoiceRoomWeeklyListData>>() {}
        )
}
