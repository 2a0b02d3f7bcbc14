package unnamed

import io.reactivex.functions.Function

/**
 * Callers receive the ApiResponse wrapper and must unwrap the string themselves.
 */
object StringResultFetcher: Function<String, ApiResponse<String>>{
    override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
