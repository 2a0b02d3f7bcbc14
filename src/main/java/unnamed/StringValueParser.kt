/*
 * Returns the String payload obtained from ResponseParser.parseOrThrow, and @Throws declares
 * Exception for Java callers.
 */
package unnamed

import io.reactivex.functions.Function

object StringValueParser : Function<String, String> {
    @Throws(Exception::class)
    override fun apply(body: String): String {
        return ResponseParser.parseOrThrow(body, String::class.java)
    }
}
