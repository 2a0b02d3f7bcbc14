/*
 * Reads the String payload of a response body via ResponseParser.parseOrThrow and returns it
 * directly.
 */
package unnamed

import io.reactivex.functions.Function

object StringValueReader: Function<String, String>{
    override fun apply(body: String): String {
        return ResponseParser.parseOrThrow(body, String::class.java)
    }

}
