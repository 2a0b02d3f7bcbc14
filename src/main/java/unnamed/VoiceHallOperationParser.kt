/*
 * Stateless RxJava Function that converts a raw response string into a VoiceHallOperationEntity by
 * delegating to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceHallOperationEntity

internal object VoiceHallOperationParser : Function<String, VoiceHallOperationEntity?> {

    override fun apply(body: String): VoiceHallOperationEntity? {
        return ResponseParser.parseOrThrow(body, VoiceHallOperationEntity::class.java)
    }
}
