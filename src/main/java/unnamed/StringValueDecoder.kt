/*
 * Extracts the String payload of a body through ResponseParser.parseOrThrow and returns it
 * directly.
 */
package unnamed

import io.reactivex.functions.Function

object StringValueDecoder: Function<String, String>{
    override fun apply(body: String): String {
        return ResponseParser.parseOrThrow(body, String::class.java)
    }

}
