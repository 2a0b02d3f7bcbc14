/*
 * Parses a body holding a list of CategoryResponse and returns it. The raw body string is cached
 * under the getUpScoreResKey key only when the list is non-null and non-empty.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.CategoryResponse

object CategoryListParserB {
    fun parse(s: String): List<CategoryResponse>? {
        val typeToken = object : TypeToken<ApiResponse<List<CategoryResponse>>>() {}
        val result = ResponseParser.parseOrThrowWithCallback(s, typeToken) as List<CategoryResponse>?

        if (result != null && result.isNotEmpty()) {
            OrderComponentHolder.getOrderComponent().getOrderCache().save(CacheKeys.getUpScoreResKey(), s)
        }

        return result
    }
}
