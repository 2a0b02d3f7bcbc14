package unnamed

object StringMapper : MapFunction<String, String> {
    override fun apply(o: String): String {
      return parse(o)
    }

    fun parse(it: String): String {
      // Unlike the StringResultMapper objects, this returns a bare String, not
      // ApiResponse<String>.
      return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
