/*
 * Parses the wallet-transfer reply with ResponseParser.parseBodyAllowEmpty and returns the whole
 * ApiResponse<String> envelope, not an unwrapped value.
 */
package unnamed

import io.reactivex.functions.Function

object ApplyChangeResultMapper : Function<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
