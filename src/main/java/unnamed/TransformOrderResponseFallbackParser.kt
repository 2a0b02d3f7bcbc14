/*
 * Converts a response string into a TransformOrderResponse through ResponseParser.parseOrThrow.
 * Its parse body matches the one in TransformOrderResponseParser, and apply lets it act as an
 * RxJava Function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.TransformOrderResponse

object TransformOrderResponseFallbackParser : Function<String, TransformOrderResponse>{

    override fun apply(t: String): TransformOrderResponse {
       return parse(t!!)
    }

    fun parse(json:String): TransformOrderResponse {
        return ResponseParser.parseOrThrow(json,TransformOrderResponse::class.java)
    }
}
