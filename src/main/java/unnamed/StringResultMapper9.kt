package unnamed

import io.reactivex.functions.Function

object StringResultMapper9 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    fun parse(it: String): ApiResponse<String> {
      // Maps the raw string to ApiResponse<String> through parseBodyAllowEmpty with a String body.
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
