package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBean
import io.reactivex.functions.Function

object VoiceRoomBeanParser: Function<String, VoiceRoomBean>{
    override fun apply(body: String): VoiceRoomBean {
        // Passes a plain Class here, unlike the TypeToken used for generic targets.
        return ResponseParser.parseOrThrow(body, VoiceRoomBean::class.java)
    }

}
