/*
 * Returns the "isTransform" entry of the parsed map; a missing or non-Boolean entry fails at the
 * cast.
 */
package unnamed

import java.util.Map

object TransformFlagParser {
    fun parse(body: String): Boolean {
        val map = ResponseParser.parseOrThrow(body, Map::class.java)
        return map["isTransform"] as Boolean
    }
}
