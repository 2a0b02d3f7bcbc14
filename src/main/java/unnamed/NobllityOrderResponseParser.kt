/*
 * Parses a response body into a NobllityOrderResponse through ResponseParser.parseOrThrow and
 * returns it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.NobllityOrderResponse

object NobllityOrderResponseParser {

    fun parse(it: String): NobllityOrderResponse {
        return ResponseParser.parseOrThrow(it, NobllityOrderResponse::class.java)
    }
}
