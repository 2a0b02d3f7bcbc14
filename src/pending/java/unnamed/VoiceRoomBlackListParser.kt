package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBlackListBean

internal object VoiceRoomBlackListParser : kob<String, VoiceRoomBlackListBean?> {

    override fun apply(it: String): VoiceRoomBlackListBean? {
        // The subclass keeps ApiResponse<VoiceRoomBlackListBean> intact, since generic types are
        // erased at runtime.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<VoiceRoomBlackListBean>>() {}
        )
    }
}
