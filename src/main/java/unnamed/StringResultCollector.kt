/*
 * Delegates to parseBodyAllowEmpty with String as the target and passes the ApiResponse wrapper on
 * unchanged.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultCollector: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

}
