package unnamed

import io.reactivex.functions.Function

/**
 * Delegates to parseNonEmptyBody and reads the body as a plain String.
 */
object StringResultParser3 : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
