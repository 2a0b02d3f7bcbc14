package unnamed

import io.reactivex.functions.Function

object StringValueReader: Function<String, String>{
    override fun apply(it: String): String {
        // Emits the bare String; no ApiResponse wrapper reaches the subscriber.
        return ResponseParser.parseOrThrow(it, String::class.java)
    }

}
