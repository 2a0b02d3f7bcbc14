/*
 * Parses a body holding a list of CategoryResponse and caches the raw body string under the
 * getGodResKey key when the list is non-empty.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.CategoryResponse

object CategoryListCachingParser {
    fun parse(s: String): List<CategoryResponse>? {
        val typeToken = object : TypeToken<ApiResponse<List<CategoryResponse>>>() {}
        val result = ResponseParser.parseOrThrowWithCallback(s, typeToken) as List<CategoryResponse>?

        if (!result.isNullOrEmpty()) {
            OrderComponentHolder.getOrderComponent().getOrderCache().save(CacheKeys.getGodResKey(), s)
        }

        return result
    }
}
