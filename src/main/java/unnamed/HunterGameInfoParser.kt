/*
 * Decodes a response body into HunterGameInfoResponse through ResponseParser.parseOrThrow. apply
 * forwards to parseHunterGameInfo, letting the companion instance serve an RxJava map stage or a
 * direct call.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.HunterGameInfoResponse

class HunterGameInfoParser : Function<String, HunterGameInfoResponse?> {

    @Throws(Exception::class)
    override fun apply(it: String): HunterGameInfoResponse? {
        return parseHunterGameInfo(it)
    }


    fun parseHunterGameInfo(it: String): HunterGameInfoResponse? {
        return ResponseParser.parseOrThrow(it, HunterGameInfoResponse::class.java)
    }


    companion object {
        val instance = HunterGameInfoParser()
    }
}
