/*
 * Parses a body whose data is a list of UploadEntity. Both a null list and null elements pass
 * through to the caller.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.medialibrary.entity.UploadEntity

object UploadTokenListParser {
    fun parse(body: String): List<UploadEntity?>? {
        val typeToken = object : TypeToken<ApiResponse<List<UploadEntity?>?>?>() {}
        return ResponseParser.parseOrThrowWithCallback(body, typeToken) as List<UploadEntity?>?
    }
}
