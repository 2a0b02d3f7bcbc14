/*
 * Parses a response body whose data is a list of OrderCacheResponseUpScore.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.OrderCacheResponseUpScore

object OrderCacheUpScoreListParser {
    fun parse(s: String): List<OrderCacheResponseUpScore> {
        val typeToken = object : TypeToken<ApiResponse<List<OrderCacheResponseUpScore>>>() {}
        // The cast is unchecked for element types, and a null result fails here instead of
        // reaching the caller.
        val result = ResponseParser.parseOrThrowWithCallback(s, typeToken) as List<OrderCacheResponseUpScore>
        return result
    }
}
