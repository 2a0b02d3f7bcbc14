/*
 * Wraps a response body as an ApiResponse<String> through parseBodyAllowEmpty.
 */
package unnamed

object StringResultParserB {
    fun parse(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
