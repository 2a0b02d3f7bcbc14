package unnamed

import io.reactivex.functions.Function

object StringResultPreparer : Function<String, ApiResponse<String>> {
      override fun apply(it: String): ApiResponse<String> {
          // Downstream receives ApiResponse<String>, not the inner string itself.
          return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
      }
  }
