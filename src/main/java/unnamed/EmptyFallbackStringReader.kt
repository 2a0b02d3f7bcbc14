/*
 * Reads a response body as a String and falls back to an empty string when parsing yields null.
 */
package unnamed

import io.reactivex.functions.Function

object EmptyFallbackStringReader : Function<String, String> {
    override fun apply(it: String): String {
        return ResponseParser.parseOrNull(it, String::class.java) ?: ""
    }
}
