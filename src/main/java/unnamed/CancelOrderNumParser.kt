/*
 * Parses a response body into a CancelOrderNum through ResponseParser.parseOrThrow and returns it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CancelOrderNum

object CancelOrderNumParser {

    fun parse(t: String): CancelOrderNum {
        return ResponseParser.parseOrThrow(t, CancelOrderNum::class.java)
    }
}
