package unnamed

import java.util.Map

object TransformFlagParser {
    fun parse(it: String): Boolean {
        val map = ResponseParser.parseOrThrow(it, Map::class.java)
        // Throws if isTransform is absent, null, or not a Boolean.
        return map["isTransform"] as Boolean
    }
}
