/*
 * Decodes a response body into a list of IntimateEntity, and apply forwards to parseIntimateList.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity

class IntimateListParser : Function<String, List<IntimateEntity>?> {

    @Throws(Exception::class)
    override fun apply(it: String): List<IntimateEntity>? {
        return parseIntimateList(it)
    }

    fun parseIntimateList(it: String): List<IntimateEntity>? {
        // The anonymous Gson TypeToken holds the full ApiResponse<List<IntimateEntity>> type, so
        // list items decode as IntimateEntity and not as generic maps.
        return ResponseParser.parseOrThrowWithCallback(
                it,
                object : TypeToken<ApiResponse<List<IntimateEntity>>>() {})
    }

    companion object {
        val instance = IntimateListParser()
    }
}
