package unnamed

import io.reactivex.functions.Function

/**
 * Stateless singleton that delegates to parseNonEmptyBody with String as target.
 */
object StringTokenParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
