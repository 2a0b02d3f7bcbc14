package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.imlibrary.data.entity.UploadTokenEntity

object UploadTokenListParser {
    fun parse(s: String): List<UploadTokenEntity?>? {
        val typeToken = object : TypeToken<ApiResponse<List<UploadTokenEntity?>?>?>() {}
        // Both the list and its elements may be null; callers must handle both levels.
        return ResponseParser.parseOrThrowWithCallback(s, typeToken) as List<UploadTokenEntity?>?
    }
}
