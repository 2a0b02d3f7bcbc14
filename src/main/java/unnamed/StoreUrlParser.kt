/*
 * Decodes a response body into StoreUrl through ResponseParser.parseOrThrow. apply forwards to
 * parseStoreUrl for use as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.StoreUrl

class StoreUrlParser : Function<String, StoreUrl?> {

    @Throws(Exception::class)
    override fun apply(body: String): StoreUrl? {
        return parseStoreUrl(body)
    }

    fun parseStoreUrl(body: String): StoreUrl? {
        return ResponseParser.parseOrThrow(body, StoreUrl::class.java)
    }

    companion object {
        val instance = StoreUrlParser()
    }

}
