package unnamed

object StringResultMapper7 : MapFunction<String, ApiResponse<String>> {
    override fun apply(o: String): ApiResponse<String> {
      return parse(o)
    }

    /**
     * Raw response string to ApiResponse<String>, through parseNonEmptyBody with a String body.
     */
    fun parse(it: String): ApiResponse<String> {
      return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
