/*
 * Decodes a response body into a list of OrderCacheResponse, and apply forwards to
 * parseOrderCacheList.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.OrderCacheResponse

class OrderCacheListParser : Function<String, List<OrderCacheResponse>?> {

    @Throws(Exception::class)
    override fun apply(s: String): List<OrderCacheResponse>? {
        return parseOrderCacheList(s)
    }

    fun parseOrderCacheList(s: String): List<OrderCacheResponse>? {
        // The anonymous TypeToken subclass captures ApiResponse<List<OrderCacheResponse>> at
        // runtime, because a class literal cannot express the list's element type after erasure.
        return ResponseParser.parseOrThrowWithCallback(s,
                object : TypeToken<ApiResponse<List<OrderCacheResponse>>>() {

                })
    }


    companion object {

        val instance = OrderCacheListParser()
    }
}
