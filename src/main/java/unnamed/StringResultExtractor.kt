/*
 * Wraps the body as ApiResponse<String> through parseBodyAllowEmpty and returns the wrapper rather
 * than its data field.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultExtractor : Function<String, ApiResponse<String>> {
      override fun apply(body: String): ApiResponse<String> {
          return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
      }
  }
