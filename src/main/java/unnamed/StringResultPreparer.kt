/*
 * Produces an ApiResponse<String> from the body through parseBodyAllowEmpty and returns it without
 * extracting the data.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultPreparer : Function<String, ApiResponse<String>> {
      override fun apply(body: String): ApiResponse<String> {
          return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
      }
  }
