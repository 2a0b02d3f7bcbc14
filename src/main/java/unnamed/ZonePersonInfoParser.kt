/*
 * Parses a response body into a ZonePersonInfoEntity, using a TypeToken for
 * ApiResponse<ZonePersonInfoEntity>.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity

object ZonePersonInfoParser {

    fun parse(s: String): ZonePersonInfoEntity {
        val typeToken =
            object : TypeToken<ApiResponse<ZonePersonInfoEntity>>() {}
        // A null result fails at this non-null cast.
        return ResponseParser.parseOrThrowWithCallback(s, typeToken) as ZonePersonInfoEntity
    }
}
