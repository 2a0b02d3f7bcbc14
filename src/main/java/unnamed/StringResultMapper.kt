package unnamed

import io.reactivex.functions.Function

/**
 * Turns a raw response string into ApiResponse<String> through parseBodyAllowEmpty.
 */
object StringResultMapper : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
