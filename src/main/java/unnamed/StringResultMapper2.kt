package unnamed

import io.reactivex.functions.Function

object StringResultMapper2 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Parses the raw string with parseBodyAllowEmpty, keeping the ApiResponse wrapper around the
     * body.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
