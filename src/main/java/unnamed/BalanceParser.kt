/*
 * Parses a response body into a map and returns its "balance" entry as a Long via MessageUtil.
 */
package unnamed

import com.valnetec.net.utils.MessageUtil

object BalanceParser {

    fun parse(it: String): Long {
        val map = ResponseParser.parseOrThrow(it, MutableMap::class.java)
        return MessageUtil.parseDataToLong(map, "balance")
    }
}
