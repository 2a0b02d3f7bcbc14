/*
 * Decodes a list of BaseDynamicEntity from a response body and returns only its first entry.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity

class LatestDynamicParser : Function<String, BaseDynamicEntity> {

    @Throws(Exception::class)
    override fun apply(it: String): BaseDynamicEntity {
        return parseLatestDynamic(it)
    }


    fun parseLatestDynamic(it: String): BaseDynamicEntity {
        // The TypeToken keeps the generic list type, which erasure would otherwise hide from Gson.
        val list = ResponseParser.parseOrThrowWithCallback<List<BaseDynamicEntity>>(it, object : TypeToken<ApiResponse<List<BaseDynamicEntity>>>() {

        })
        // A null or empty list raises DataRuntimeException with code -1 and the list attached, so
        // the result is never null. With three entries, index 0 is returned and the rest are
        // discarded.
        if (list == null || list.isEmpty()) {
            throw DataRuntimeException("没有最新的动态", list, -1)
        }
        return list[0]
    }


    companion object {
        val instance = LatestDynamicParser()
    }
}
