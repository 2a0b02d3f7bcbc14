/*
 * Parses a response body into a TopSpeedRobOrder, using a TypeToken for
 * ApiResponse<TopSpeedRobOrder>.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.order.entity.TopSpeedRobOrder

object TopSpeedRobOrderParser {

    fun parse(body: String): TopSpeedRobOrder {
        val typeToken = object : TypeToken<ApiResponse<TopSpeedRobOrder>>() {}
        // A null result fails at this non-null cast.
        val result = ResponseParser.parseOrThrowWithCallback(body, typeToken) as TopSpeedRobOrder
        return result
    }
}
