/*
 * Parses a response body into an OrderResponse through ResponseParser.parseOrThrow.
 */
package unnamed

import com.privetix.hunter.order.data.entity.OrderResponse

object OrderResponseParserB {
    fun parse(it: String): OrderResponse {
        return ResponseParser.parseOrThrow(it, OrderResponse::class.java)
    }
}
