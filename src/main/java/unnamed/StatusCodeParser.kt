package unnamed

import io.reactivex.functions.Function
import com.valnetec.net.utils.MessageUtil

class StatusCodeParser : Function<String, Int> {

    @Throws(Exception::class)
    override fun apply(it: String): Int {
        return parseStatusCode(it)
    }


    fun parseStatusCode(it: String): Int {
        // The body is read as an untyped map, and only its "status" entry is converted to Int.
        return MessageUtil.parseDataToInt(ResponseParser.parseOrThrow(it, MutableMap::class.java), "status")
    }


    companion object {
        val instance = StatusCodeParser()
    }
}
