/*
 * Parses the body into ApiResponse<String> via parseBodyAllowEmpty, and @Throws adds Exception to
 * the Java-visible signature.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultParser2: Function<String, ApiResponse<String>> {
    @Throws(Exception::class)
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

}
