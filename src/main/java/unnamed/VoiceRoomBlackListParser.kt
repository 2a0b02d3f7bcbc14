/*
 * Stateless RxJava Function that maps a response string to a VoiceRoomBlackListBean.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBlackListBean

internal object VoiceRoomBlackListParser : Function<String, VoiceRoomBlackListBean?> {

    override fun apply(body: String): VoiceRoomBlackListBean? {
        // The anonymous TypeToken subclass keeps the generic ApiResponse<VoiceRoomBlackListBean>
        // type available at runtime, which a class literal would lose.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<VoiceRoomBlackListBean>>() {}
        )
    }
}
