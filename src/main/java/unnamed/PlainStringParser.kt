package unnamed

import io.reactivex.functions.Function

/**
 * Uses parseBody, unlike the other string parsers, which call parseBodyAllowEmpty.
 */
object PlainStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBody<String>(json, String::class.java)
    }
}
