/*
 * Converts a response string to a CoinRechargeResponse through ResponseParser.parseOrThrow. It can
 * be used directly as an RxJava Function through apply.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CoinRechargeResponse

object CoinRechargeResponseParser : Function<String, CoinRechargeResponse>{

    override fun apply(t: String): CoinRechargeResponse {
       return parse(t!!)
    }

    fun parse(json:String): CoinRechargeResponse {
        return ResponseParser.parseOrThrow(json,CoinRechargeResponse::class.java)
    }
}
