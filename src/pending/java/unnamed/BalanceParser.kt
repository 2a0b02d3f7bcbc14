package unnamed

import com.valnetec.net.utils.MessageUtil

import java.util.Map

object BalanceParser {

    fun parse(it: String): Long {
        // Raw java.util.Map class; the balance value is then read by key.
        val map = ResponseParser.parseOrThrow(it, Map::class.java)
        return MessageUtil.parseDataToLong(map, "balance")
    }
}
