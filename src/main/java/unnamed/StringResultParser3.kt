package unnamed

import io.reactivex.functions.Function

/**
 * Delegates to parseBodyAllowEmpty and reads the body as a plain String.
 */
object StringResultParser3 : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
