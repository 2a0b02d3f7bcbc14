package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity
import io.reactivex.functions.Function

object DispatchOrderDemandsParser : Function<String, DispatchOrderDemandsEntity> {
    @Throws(Exception::class)
    override fun apply(it: String): DispatchOrderDemandsEntity {
        // The anonymous TypeToken subclass preserves ApiResponse<DispatchOrderDemandsEntity>, so
        // the wrapper type is known at runtime.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<DispatchOrderDemandsEntity>>() {}
        )
    }
}
