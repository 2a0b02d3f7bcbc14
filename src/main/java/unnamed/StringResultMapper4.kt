/*
 * RxJava Function whose apply and parse both yield ApiResponse<String> from a raw string via
 * ResponseParser.parseBodyAllowEmpty.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultMapper4 : Function<String, ApiResponse<String>> {
    override fun apply(body: String): ApiResponse<String> {
      return parse(body)
    }

    fun parse(body: String): ApiResponse<String> {
      return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
