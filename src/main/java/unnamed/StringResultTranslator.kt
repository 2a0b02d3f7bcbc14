/*
 * Delegates to parseBodyAllowEmpty for an ApiResponse<String>, and @Throws makes Exception visible
 * to Java callers of apply.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultTranslator : Function<String, ApiResponse<String>> {
    @Throws(Exception::class)
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
