package unnamed

import io.reactivex.functions.Function

/**
 * Delegates to parseBodyAllowEmpty, which reads the response body as a String.
 */
object FallbackStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
