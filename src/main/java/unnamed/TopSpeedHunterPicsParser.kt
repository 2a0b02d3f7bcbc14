/*
 * Parses a response body into a TopSpeedHunterPicsEntity, using a TypeToken for
 * ApiResponse<TopSpeedHunterPicsEntity>.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.TopSpeedHunterPicsEntity

object TopSpeedHunterPicsParser {
    fun parse(body: String): TopSpeedHunterPicsEntity {
        val typeToken = object : TypeToken<ApiResponse<TopSpeedHunterPicsEntity>>() {}
        // A null result fails at this non-null cast.
        return ResponseParser.parseOrThrowWithCallback(body, typeToken) as TopSpeedHunterPicsEntity
    }
}
