package unnamed

import io.reactivex.functions.Function

object StringResultMapper3 : Function<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Same call as StringResultMapper: the body is a String inside ApiResponse.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
