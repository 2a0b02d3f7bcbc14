/*
 * Wraps a response body as an ApiResponse<String> through parseBodyAllowEmpty.
 */
package unnamed

object StringResultParserC {
    fun parse(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
