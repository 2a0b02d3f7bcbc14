/*
 * Decodes a response body into OrderDetailResponse through ResponseParser.parseOrThrow. apply
 * forwards to parseOrderDetailResponse, letting the companion instance be used in an RxJava map
 * stage or called directly.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.OrderDetailResponse

class OrderDetailResponseParser : Function<String, OrderDetailResponse?> {

    @Throws(Exception::class)
    override fun apply(t: String): OrderDetailResponse? {
        return parseOrderDetailResponse(t)
    }


    fun parseOrderDetailResponse(t: String): OrderDetailResponse? {
        return ResponseParser.parseOrThrow(t, OrderDetailResponse::class.java)
    }


    companion object {
        val instance = OrderDetailResponseParser()
    }
}
