/*
 * Delegates to parseBodyAllowEmpty for an ApiResponse<String>, and @Throws exposes Exception to
 * Java callers of apply.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultHandler : Function<String, ApiResponse<String>> {
    @Throws(Exception::class)
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
