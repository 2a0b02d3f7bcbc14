package unnamed

import io.reactivex.functions.Function

/**
 * Delegates to parseNonEmptyBody, which reads the response body as a String.
 */
object FallbackStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
