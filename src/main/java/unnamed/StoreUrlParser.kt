package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.StoreUrl

/**
 * Holds no state; one shared companion instance handles every call.
 */
class StoreUrlParser : Function<String, StoreUrl?> {

    @Throws(Exception::class)
    override fun apply(s: String): StoreUrl? {
        return parseStoreUrl(s)
    }

    fun parseStoreUrl(s: String): StoreUrl? {
        return ResponseParser.parseOrThrow(s, StoreUrl::class.java)
    }

    companion object {
        val instance = StoreUrlParser()
    }

}
