package unnamed

import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Function

object StringListLoader : Function<String, List<String>> {
       override fun apply(body: String): List<String> {
           // The TypeToken subclass keeps the List<String> element type that erasure would drop.
           return ResponseParser.parseOrThrowWithCallback(body, object : TypeToken<ApiResponse<List<String>>>() {})
       }
   }
