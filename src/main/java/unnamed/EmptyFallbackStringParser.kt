/*
 * Turns a response body into a String, returning an empty string whenever parsing yields null.
 */
package unnamed

import io.reactivex.functions.Function

object EmptyFallbackStringParser: Function<String, String>{
    override fun apply(it: String): String {
        return ResponseParser.parseOrNull(it, String::class.java)?:""
    }

}
