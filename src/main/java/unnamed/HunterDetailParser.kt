/*
 * Decodes a response body into HunterDetailInfo through ResponseParser.parseOrThrow. apply
 * forwards to parseHunterDetail so the companion instance can act as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.HunterDetailInfo

class HunterDetailParser : Function<String, HunterDetailInfo?> {

    @Throws(Exception::class)
    override fun apply(it: String): HunterDetailInfo? {
        return parseHunterDetail(it)
    }


    fun parseHunterDetail(it: String): HunterDetailInfo? {
        return ResponseParser.parseOrThrow(it, HunterDetailInfo::class.java)
    }


    companion object {
        val instance = HunterDetailParser()
    }
}
