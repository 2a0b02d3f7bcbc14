package unnamed

import io.reactivex.functions.Function

object StringResultMapper6 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Parses the raw string into ApiResponse<String> via parseBodyAllowEmpty with a String body.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
