/*
 * Decodes a response body into a map with ResponseParser.parseOrThrow, then reads its "serverTime"
 * entry as a Long through MessageUtil.parseDataToLong.
 */
package unnamed

import io.reactivex.functions.Function
import com.valnetec.net.utils.MessageUtil

class ServerTimeParser : Function<String, Long> {

    @Throws(Exception::class)
    override fun apply(it: String): Long {
        return parseServerTime(it)
    }

    fun parseServerTime(it: String): Long {
        return MessageUtil.parseDataToLong(ResponseParser.parseOrThrow(it, MutableMap::class.java),
                "serverTime")
    }

    companion object {
        val instance = ServerTimeParser()
    }
}
