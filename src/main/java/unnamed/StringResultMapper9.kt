package unnamed

import io.reactivex.functions.Function

object StringResultMapper9 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    fun parse(body: String): ApiResponse<String> {
      // Maps the raw string to ApiResponse<String> through parseBodyAllowEmpty with a String body.
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
