package unnamed

import io.reactivex.functions.Function

object StringResultMapper5 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Maps the raw response to ApiResponse<String> using parseBodyAllowEmpty with
     * String::class.java.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
