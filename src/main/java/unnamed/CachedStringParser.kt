package unnamed

import io.reactivex.functions.Function

/**
 * Stateless singleton. Every call hands the raw text to parseBodyAllowEmpty.
 */
object CachedStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
