/*
 * Stateless RxJava Function that maps a response string to a DispatchEntranceStatusEntity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.DispatchEntranceStatusEntity

internal object DispatchEntranceStatusParser : Function<String, DispatchEntranceStatusEntity?> {

    override fun apply(it: String): DispatchEntranceStatusEntity? {
        // The anonymous TypeToken subclass carries the full
        // ApiResponse<DispatchEntranceStatusEntity> type, generic argument included, into the
        // parser at runtime.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<DispatchEntranceStatusEntity>>() {}
        )
    }
}
