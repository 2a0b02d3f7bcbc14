package unnamed

import io.reactivex.functions.Function

object StringResultMapper5 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    /**
     * Maps the raw response to ApiResponse<String> using parseBodyAllowEmpty with
     * String::class.java.
     */
    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
