package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomDailyListData
import io.reactivex.functions.Function

object VoiceRoomDailyListParser: Function<String, VoiceRoomDailyListData>{
    override fun apply(body: String): VoiceRoomDailyListData {
        // The TypeToken subclass carries ApiResponse<VoiceRoomDailyListData> as a type argument
        // visible at runtime.
        return ResponseParser.parseOrThrowWithCallback(body, object : TypeToken<ApiResponse<VoiceRoomDailyListData>>() {})
    }

}
