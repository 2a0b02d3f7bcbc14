/*
 * Turns a response string into a CoinRechargeInfoResponse by class through
 * ResponseParser.parseOrThrow. apply lets it stand as an RxJava Function in a stream.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CoinRechargeInfoResponse

object CoinRechargeInfoResponseParser : Function<String, CoinRechargeInfoResponse>{

    override fun apply(t: String): CoinRechargeInfoResponse {
       return parse(t!!)
    }

    fun parse(json:String): CoinRechargeInfoResponse {
        return ResponseParser.parseOrThrow(json,CoinRechargeInfoResponse::class.java)
    }
}
