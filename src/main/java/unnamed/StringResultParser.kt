/*
 * Wraps a response body as an ApiResponse<String> through parseBodyAllowEmpty.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultParser : Function<String, ApiResponse<String>?> {

    /**
     * Lets RxJava chains pass this object straight to map, with a nullable result type.
     */
    override fun apply(body: String): ApiResponse<String>? {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

    fun parse(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
