package unnamed

import io.reactivex.functions.Function

object StringResultMapper7 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Raw response string to ApiResponse<String>, through parseBodyAllowEmpty with a String body.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
