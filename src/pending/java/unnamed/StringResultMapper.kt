package unnamed

/**
 * Turns a raw response string into ApiResponse<String> through parseNonEmptyBody.
 */
object StringResultMapper : MapFunction<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
