/*
 * Reads the body into ApiResponse<String> with parseBodyAllowEmpty and returns the wrapper as it
 * is.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultReader: Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
