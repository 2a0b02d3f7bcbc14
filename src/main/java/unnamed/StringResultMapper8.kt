package unnamed

import io.reactivex.functions.Function

object StringResultMapper8 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Maps the raw string to ApiResponse<String>, keeping the wrapper, via parseBodyAllowEmpty.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
