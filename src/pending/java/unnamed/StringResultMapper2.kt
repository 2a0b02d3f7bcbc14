package unnamed

object StringResultMapper2 : MapFunction<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Parses the raw string with parseNonEmptyBody, keeping the ApiResponse wrapper around the
     * body.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
