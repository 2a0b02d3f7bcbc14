package unnamed

import io.reactivex.functions.Function

/**
 * Stateless singleton. Every call hands the raw text to parseNonEmptyBody.
 */
object CachedStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
