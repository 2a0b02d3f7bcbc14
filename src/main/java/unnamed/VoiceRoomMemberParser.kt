/*
 * Stateless RxJava Function that turns a response string into a VoiceRoomMemberEntity using
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

internal object VoiceRoomMemberParser : Function<String, VoiceRoomMemberEntity?> {

    override fun apply(body: String): VoiceRoomMemberEntity? {
        return ResponseParser.parseOrThrow(body, VoiceRoomMemberEntity::class.java)
    }
}
