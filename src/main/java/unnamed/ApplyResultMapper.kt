/*
 * Maps a raw body to the whole ApiResponse with a String payload, not just the payload.
 */
package unnamed

import io.reactivex.functions.Function

object ApplyResultMapper : Function<String, ApiResponse<String>> {
    override fun apply(input: String): ApiResponse<String> {

        return ResponseParser.parseBodyAllowEmpty(input, String::class.java)
    }
}
