package unnamed

import io.reactivex.functions.Function

object StringResultExtractor : Function<String, ApiResponse<String>> {
      override fun apply(it: String): ApiResponse<String> {
          // The output is the full ApiResponse, so the envelope stays available downstream.
          return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
      }
  }
