package unnamed

import io.reactivex.functions.Function

object StringResultSupplier : Function<String, ApiResponse<String>> {
    @Throws(Exception::class)
    override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
