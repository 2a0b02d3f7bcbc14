package unnamed

import io.reactivex.functions.Function

object StringResultMapper2 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    /**
     * Parses the raw string with parseBodyAllowEmpty, keeping the ApiResponse wrapper around the
     * body.
     */
    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
