package unnamed

import io.reactivex.functions.Function

/**
 * Reads the body as a String, using parseBodyAllowEmpty rather than parseBody.
 */
object StringStatusParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
