/*
 * Stateless RxJava Function that turns a response string into a VoiceRoomTextTagList using
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTextTagList

internal object VoiceRoomTextTagListParser : Function<String, VoiceRoomTextTagList?> {

    override fun apply(body: String): VoiceRoomTextTagList? {
        return ResponseParser.parseOrThrow(body, VoiceRoomTextTagList::class.java)
    }
}
