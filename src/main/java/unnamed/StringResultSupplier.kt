package unnamed

import io.reactivex.functions.Function

object StringResultSupplier : Function<String, ApiResponse<String>> {
    @Throws(Exception::class)
    override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
