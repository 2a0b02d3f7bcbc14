package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomDailyListData
import io.reactivex.functions.Function

object VoiceRoomDailyListParser: Function<String, VoiceRoomDailyListData>{
    override fun apply(it: String): VoiceRoomDailyListData {
        // The TypeHolder subclass carries ApiResponse<VoiceRoomDailyListData> as a type argument
        // visible at runtime.
        return ResponseParser.parseOrThrowWithCallback(it, object : TypeHolder<ApiResponse<VoiceRoomDailyListData>>() {})
    }

}
