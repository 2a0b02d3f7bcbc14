/*
 * Decodes a response body into HunterStatusInfo through ResponseParser.parseOrThrow. apply
 * forwards to parseHunterStatus so the companion instance can act as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.HunterStatusInfo

class HunterStatusParser : Function<String, HunterStatusInfo?> {

    @Throws(Exception::class)
    override fun apply(it: String): HunterStatusInfo? {
        return parseHunterStatus(it)
    }


    fun parseHunterStatus(it: String): HunterStatusInfo? {
        return ResponseParser.parseOrThrow(it, HunterStatusInfo::class.java)
    }


    companion object {
        val instance = HunterStatusParser()
    }
}
