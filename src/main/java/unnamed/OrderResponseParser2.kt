/*
 * Parses a response body into an OrderResponse through ResponseParser.parseOrThrow and returns it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.OrderResponse

object OrderResponseParser2 {
    fun parse(s: String): OrderResponse {
        val result = ResponseParser.parseOrThrow(s, OrderResponse::class.java)
        return result
    }
}
