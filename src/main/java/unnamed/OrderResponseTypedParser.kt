/*
 * Parses a response body into an OrderResponse, using a TypeToken for ApiResponse<OrderResponse>.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.OrderResponse

object OrderResponseTypedParser {
    fun parse(it: String): OrderResponse {
        val typeToken = object : TypeToken<ApiResponse<OrderResponse>>() {}
        // A null result fails at this non-null cast.
        return ResponseParser.parseOrThrowWithCallback(it, typeToken) as OrderResponse
    }
}
