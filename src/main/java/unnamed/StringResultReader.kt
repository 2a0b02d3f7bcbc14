package unnamed

import io.reactivex.functions.Function

/**
 * The output keeps the ApiResponse wrapper around the parsed string.
 */
object StringResultReader: Function<String, ApiResponse<String>> {
    override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
