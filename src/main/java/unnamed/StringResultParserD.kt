/*
 * Wraps a response body as an ApiResponse<String> through parseBodyAllowEmpty.
 */
package unnamed

object StringResultParserD {
    fun parse(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
