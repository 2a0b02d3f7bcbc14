package unnamed

import io.reactivex.functions.Function

/**
 * Turns a raw response string into ApiResponse<String> through parseBodyAllowEmpty.
 */
object StringResultMapper : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
