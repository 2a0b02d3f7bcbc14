/*
 * Turns a response string into a String value through ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function

internal object StringJsonParser : Function<String, String?> {

    override fun apply(body: String): String? {
        return ResponseParser.parseOrThrow(body, String::class.java)
    }
}
