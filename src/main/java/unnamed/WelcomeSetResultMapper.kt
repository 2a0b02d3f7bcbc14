/*
 * Used by setWelcomeMessage; parseBodyAllowEmpty returns the ApiResponse<String> envelope, which
 * is passed on to the caller unchanged.
 */
package unnamed

import io.reactivex.functions.Function

object WelcomeSetResultMapper : Function<String, ApiResponse<String>> {

        override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
