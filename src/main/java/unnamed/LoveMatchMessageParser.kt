/*
 * Decodes a response body into LoveMatchMessage through ResponseParser.parseOrThrow. apply
 * forwards to parseLoveMatchMessage so the companion instance can serve as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.im.entity.LoveMatchMessage

class LoveMatchMessageParser : Function<String, LoveMatchMessage?> {

    @Throws(Exception::class)
    override fun apply(it: String): LoveMatchMessage? {
        return parseLoveMatchMessage(it)
    }

    fun parseLoveMatchMessage(it: String): LoveMatchMessage? {
        return ResponseParser.parseOrThrow(it, LoveMatchMessage::class.java)
    }

    companion object {
        val instance = LoveMatchMessageParser()
    }

}
