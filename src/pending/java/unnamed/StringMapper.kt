package unnamed

/**
 * Parses the body as a plain String via a class literal.
 */
object StringMapper : kob<String, String> {
    override fun apply(input: String): String {
        return ResponseParser.parseOrThrow(input, String::class.java)
    }
}
