/*
 * Parses a response body into a TopSpeedOptionRemoteDataEntity, using a TypeToken for
 * ApiResponse<TopSpeedOptionRemoteDataEntity>.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.TopSpeedOptionRemoteDataEntity

object TopSpeedOptionParser {
    fun parse(body: String): TopSpeedOptionRemoteDataEntity {
        val typeToken = object : TypeToken<ApiResponse<TopSpeedOptionRemoteDataEntity>>() {}
        // A null result fails at this non-null cast.
        return ResponseParser.parseOrThrowWithCallback(body, typeToken) as TopSpeedOptionRemoteDataEntity
    }
}
