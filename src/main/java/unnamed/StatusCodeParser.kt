package unnamed

import io.reactivex.functions.Function
import com.valnetec.net.utils.MessageUtil

/**
 * Decodes a response body into a map, then reads its "status" entry as an Int with
 * MessageUtil.parseDataToInt. apply forwards to parseStatusCode.
 */
class StatusCodeParser : Function<String, Int> {

    @Throws(Exception::class)
    override fun apply(body: String): Int {
        return parseStatusCode(body)
    }


    fun parseStatusCode(body: String): Int {
        return MessageUtil.parseDataToInt(ResponseParser.parseOrThrow(body, MutableMap::class.java), "status")
    }


    companion object {
        val instance = StatusCodeParser()
    }
}
