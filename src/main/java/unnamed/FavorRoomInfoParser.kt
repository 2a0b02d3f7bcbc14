/*
 * Acts as an RxJava mapping function from a raw body to FavorRoomInfoEntity, with all parsing done
 * by ResponseParser.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomInfoEntity
import io.reactivex.functions.Function

/**
 * Parses body data into FavorRoomInfoEntity using ResponseParser.parseOrThrowWithCallback.
 */
object FavorRoomInfoParser : Function<String, FavorRoomInfoEntity> {
    @Throws(Exception::class)
    override fun apply(it: String): FavorRoomInfoEntity {
        // The anonymous TypeToken subclass keeps the ApiResponse<FavorRoomInfoEntity> argument
        // visible at runtime despite erasure.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<FavorRoomInfoEntity>>() {}
        )
    }
}
