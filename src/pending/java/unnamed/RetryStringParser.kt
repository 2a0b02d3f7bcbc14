package unnamed

import io.reactivex.functions.Function

/**
 * Same parsing as the other parsers: parseNonEmptyBody with String as target.
 */
object RetryStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
