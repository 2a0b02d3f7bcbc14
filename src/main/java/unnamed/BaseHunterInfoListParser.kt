/*
 * Stateless RxJava Function that maps a response string to a List of BaseHunterInfoEntity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

internal object BaseHunterInfoListParser : Function<String, List<BaseHunterInfoEntity>?> {

    override fun apply(it: String): List<BaseHunterInfoEntity>? {
        // The anonymous TypeToken subclass keeps the generic list type that type erasure would
        // otherwise drop.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<List<BaseHunterInfoEntity>>>() {}
        )
    }
}
