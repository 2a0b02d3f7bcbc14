/*
 * Used by switchNewUserPush; the raw string goes through parseBodyAllowEmpty, so callers receive
 * the ApiResponse<String> envelope, not a bare value.
 */
package unnamed

import io.reactivex.functions.Function

object ChangePushNewResultMapper : Function<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
