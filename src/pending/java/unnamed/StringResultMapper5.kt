package unnamed

object StringResultMapper5 : MapFunction<String, ApiResponse<String>> {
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
