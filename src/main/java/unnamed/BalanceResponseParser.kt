/*
 * Turns a response string into a BalanceResponse through ResponseParser.parseOrThrow, and apply
 * lets it act as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.BalanceResponse

object BalanceResponseParser: Function<String, BalanceResponse> {
    override fun apply(t: String): BalanceResponse {
       return parse(t!!)
    }

    fun parse(json:String):BalanceResponse{
        return ResponseParser.parseOrThrow(json,BalanceResponse::class.java)
    }
}
