/*
 * Decodes a response body into a list of UrlEntity, and apply forwards to parseUrlEntityList.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.imlibrary.im.message.entity.UrlEntity

class UrlEntityListParser : Function<String, List<UrlEntity>?> {

    @Throws(Exception::class)
    override fun apply(body: String): List<UrlEntity>? {
        return parseUrlEntityList(body)
    }

    fun parseUrlEntityList(body: String): List<UrlEntity>? {
        // The anonymous Gson TypeToken preserves ApiResponse<List<UrlEntity>>, so each element
        // decodes as UrlEntity rather than a generic map.
        return ResponseParser.parseOrThrowWithCallback(body, object : TypeToken<ApiResponse<List<UrlEntity>>>() {})
    }


    companion object {

        val instance = UrlEntityListParser()
    }
}
