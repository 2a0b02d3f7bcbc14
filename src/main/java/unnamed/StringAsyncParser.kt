/*
 * Returns the full ApiResponse wrapper with a String payload, produced by
 * ResponseParser.parseBodyAllowEmpty.
 */
package unnamed

import io.reactivex.functions.Function

internal object StringAsyncParser : Function<String, ApiResponse<String>?> {

    override fun apply(body: String): ApiResponse<String>? {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
