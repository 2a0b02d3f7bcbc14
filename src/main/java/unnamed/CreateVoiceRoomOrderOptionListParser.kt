/*
 * Turns a response string into a list of CreateVoiceRoomOrderOption. The type token carries the
 * list's element type to ResponseParser.parseOrThrowWithCallback.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption

object CreateVoiceRoomOrderOptionListParser : Function<String, List<CreateVoiceRoomOrderOption>>{

    override fun apply(t: String): List<CreateVoiceRoomOrderOption> {
       return parse(t!!)
    }

    fun parse(json:String) : List<CreateVoiceRoomOrderOption>{
        return ResponseParser.parseOrThrowWithCallback(json,CreateVoiceRoomOrderOptionListType())
    }
}
