/*
 * Parses the getConfigByCategoryId body into a List<HomePageCategoryConfigInfoEntity>. The
 * anonymous Gson TypeToken keeps the full generic type ApiResponse<List<...>>, which a plain Class
 * object loses to erasure, and hands that type to parseOrThrowWithCallback.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity

object HomePageCategoryConfigListMapper : Function<String, List<HomePageCategoryConfigInfoEntity>> {

        override fun apply(it: String): List<HomePageCategoryConfigInfoEntity> {
        val type = object : TypeToken<ApiResponse<List<HomePageCategoryConfigInfoEntity>>>() {}
        return ResponseParser.parseOrThrowWithCallback(it, type)
    }
}
