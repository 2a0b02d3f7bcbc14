package unnamed

import io.reactivex.functions.Function

/**
 * Delegates to parseNonEmptyBody and reads the response body as a String.
 */
object StringSessionParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
