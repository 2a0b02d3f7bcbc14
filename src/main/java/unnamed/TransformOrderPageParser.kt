/*
 * Parses a response body into a TransformOrderPageResponse through ResponseParser.parseOrThrow and
 * returns it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.TransformOrderPageResponse

object TransformOrderPageParser {
    fun parse(body: String): TransformOrderPageResponse {
        return ResponseParser.parseOrThrow(body, TransformOrderPageResponse::class.java)
    }
}
