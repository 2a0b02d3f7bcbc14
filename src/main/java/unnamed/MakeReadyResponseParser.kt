/*
 * Parses a response body into a MakeReadyResponse through ResponseParser.parseOrThrow and returns
 * it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.MakeReadyResponse

object MakeReadyResponseParser {
    fun parse(it: String): MakeReadyResponse {
        return ResponseParser.parseOrThrow(it, MakeReadyResponse::class.java)
    }
}
