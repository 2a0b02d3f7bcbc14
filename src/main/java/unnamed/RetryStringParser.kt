package unnamed

import io.reactivex.functions.Function

/**
 * Same parsing as the other parsers: parseBodyAllowEmpty with String as target.
 */
object RetryStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
