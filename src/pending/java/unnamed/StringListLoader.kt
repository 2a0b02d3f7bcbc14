package unnamed

import io.reactivex.functions.Function

object StringListLoader : Function<String, List<String>> {
       override fun apply(it: String): List<String> {
           // The TypeHolder subclass keeps the List<String> element type that erasure would drop.
           return ResponseParser.parseOrThrowWithCallback(it, object : TypeHolder<ApiResponse<List<String>>>() {})
       }
   }
