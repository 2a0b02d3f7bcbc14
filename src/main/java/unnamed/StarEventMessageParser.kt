/*
 * Turns a response string into a StarEventMessage through ResponseParser.parseOrThrow, and apply
 * lets it serve as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.imlibrary.im.message.StarEventMessage

object StarEventMessageParser : Function<String, StarEventMessage>{

    override fun apply(t: String): StarEventMessage {
       return parse(t!!)
    }

    fun parse(json:String): StarEventMessage {
        return ResponseParser.parseOrThrow(json,StarEventMessage::class.java)
    }
}
