/*
 * Converts a response string into a TransformOrderResponse by class with
 * ResponseParser.parseOrThrow. Its parse body matches the one in
 * TransformOrderResponseFallbackParser, and apply forwards to parse.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.TransformOrderResponse

object TransformOrderResponseParser : Function<String, TransformOrderResponse>{

    override fun apply(t: String): TransformOrderResponse {
       return parse(t!!)
    }

    fun parse(json:String): TransformOrderResponse {
        return ResponseParser.parseOrThrow(json,TransformOrderResponse::class.java)
    }
}
