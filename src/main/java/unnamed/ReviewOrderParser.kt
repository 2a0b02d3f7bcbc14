/*
 * Parses a response body into a ReviewOrderBean through ResponseParser.parseOrThrow and returns
 * it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.ReviewOrderBean

object ReviewOrderParser {

    fun parse(s: String): ReviewOrderBean {
        return ResponseParser.parseOrThrow(s, ReviewOrderBean::class.java)
    }
}
