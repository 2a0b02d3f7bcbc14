/*
 * Stateless RxJava Function that converts a raw response string into a VoiceHallBackgroundList by
 * delegating to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackgroundList

internal object VoiceHallBackgroundListParser : Function<String, VoiceHallBackgroundList?> {

    override fun apply(body: String): VoiceHallBackgroundList? {
        return ResponseParser.parseOrThrow(body, VoiceHallBackgroundList::class.java)
    }
}
