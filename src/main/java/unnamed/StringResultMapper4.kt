package unnamed

import io.reactivex.functions.Function

object StringResultMapper4 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Keeps the ApiResponse wrapper; callers unwrap the String body themselves.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
