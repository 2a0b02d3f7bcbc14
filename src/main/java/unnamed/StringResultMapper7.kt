package unnamed

import io.reactivex.functions.Function

object StringResultMapper7 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    /**
     * Raw response string to ApiResponse<String>, through parseBodyAllowEmpty with a String body.
     */
    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
