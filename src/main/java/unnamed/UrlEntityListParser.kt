package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.imlibrary.im.message.entity.UrlEntity

class UrlEntityListParser : Function<String, List<UrlEntity>?> {

    @Throws(Exception::class)
    override fun apply(s: String): List<UrlEntity>? {
        return parseUrlEntityList(s)
    }

    fun parseUrlEntityList(s: String): List<UrlEntity>? {
        // The anonymous TypeToken subclass keeps the generic list type at runtime, which a class
        // literal would erase.
        return ResponseParser.parseOrThrowWithCallback(s, object : TypeToken<ApiResponse<List<UrlEntity>>>() {})
    }


    companion object {

        val instance = UrlEntityListParser()
    }
}
