/*
 * Parses a response body into a FirstOrderEntity through ResponseParser.parseOrThrow and returns
 * it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.FirstOrderEntity

object FirstOrderParser {

    fun parse(it: String): FirstOrderEntity {
        return ResponseParser.parseOrThrow(it, FirstOrderEntity::class.java)
    }
}
