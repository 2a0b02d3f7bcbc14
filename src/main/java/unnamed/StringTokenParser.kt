package unnamed

import io.reactivex.functions.Function

/**
 * Stateless singleton that delegates to parseBodyAllowEmpty with String as target.
 */
object StringTokenParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
