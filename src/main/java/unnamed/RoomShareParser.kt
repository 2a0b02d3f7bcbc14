/*
 * Stateless RxJava Function that maps a response string to a RoomShareEntity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomShareEntity

internal object RoomShareParser : Function<String, RoomShareEntity?> {

    override fun apply(it: String): RoomShareEntity? {
        // The anonymous TypeToken subclass keeps the generic ApiResponse<RoomShareEntity> type
        // available at runtime.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<RoomShareEntity>>() {}
        )
    }
}
