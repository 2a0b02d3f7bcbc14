package unnamed

import io.reactivex.functions.Function

/**
 * Callers unwrap the ApiResponse themselves; this step only parses.
 */
object StringResultCollector: Function<String, ApiResponse<String>>{
    override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }

}
