package unnamed

import io.reactivex.functions.Function

object StringResultMapper8 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    /**
     * Maps the raw string to ApiResponse<String>, keeping the wrapper, via parseBodyAllowEmpty.
     */
    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
