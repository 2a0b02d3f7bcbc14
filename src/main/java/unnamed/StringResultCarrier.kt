/*
 * Maps a response body to ApiResponse<String> through parseBodyAllowEmpty and returns the whole
 * wrapper.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultCarrier : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
