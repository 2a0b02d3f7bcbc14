/*
 * Maps a raw string to ApiResponse<String> through ResponseParser.parseBodyAllowEmpty, passing
 * String::class.java as the body type.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultMapper3 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
