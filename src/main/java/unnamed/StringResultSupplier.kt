/*
 * Converts the body into ApiResponse<String> via parseBodyAllowEmpty, and @Throws puts Exception
 * in the JVM signature for Java callers.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultSupplier : Function<String, ApiResponse<String>> {
    @Throws(Exception::class)
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
