package unnamed

import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Function

object StringListLoader : Function<String, List<String>> {
       override fun apply(it: String): List<String> {
           // The TypeToken subclass keeps the List<String> element type that erasure would drop.
           return ResponseParser.parseOrThrowWithCallback(it, object : TypeToken<ApiResponse<List<String>>>() {})
       }
   }
