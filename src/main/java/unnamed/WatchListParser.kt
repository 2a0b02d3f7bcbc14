/*
 * Stateless RxJava Function that maps a response string to a List of WatchListEntity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.WatchListEntity

internal object WatchListParser : Function<String, List<WatchListEntity>?> {

    override fun apply(body: String): List<WatchListEntity>? {
        // The anonymous TypeToken subclass keeps the nested generic list type that type erasure
        // would otherwise drop.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<List<WatchListEntity>>>() {}
        )
    }
}
