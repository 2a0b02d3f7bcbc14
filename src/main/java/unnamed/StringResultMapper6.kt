package unnamed

import io.reactivex.functions.Function

object StringResultMapper6 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    /**
     * Parses the raw string into ApiResponse<String> via parseBodyAllowEmpty with a String body.
     */
    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
