/*
 * Stateless RxJava Function that converts a raw response string into a VoiceRoomGetRewardEntity by
 * delegating to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGetRewardEntity

internal object VoiceRoomGetRewardParser : Function<String, VoiceRoomGetRewardEntity?> {

    override fun apply(body: String): VoiceRoomGetRewardEntity? {
        return ResponseParser.parseOrThrow(body, VoiceRoomGetRewardEntity::class.java)
    }
}
