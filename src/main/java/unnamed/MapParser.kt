/*
 * Parses a response body into a raw java.util.Map through ResponseParser.parseOrThrow.
 */
package unnamed

import java.util.Map

object MapParser {

    fun parse(it: String): Map<*, *> {
        return ResponseParser.parseOrThrow(it, Map::class.java)
    }
}
