package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import io.reactivex.functions.Function

object VoiceHallEntityListLoader: Function<String, VoiceHallEntityList>{
    override fun apply(body: String): VoiceHallEntityList {
        // Same target type as VoiceHallEntityListParser, built with an anonymous TypeToken
        // subclass.
        return ResponseParser.parseOrThrowWithCallback(body, object : TypeToken<ApiResponse<VoiceHallEntityList>>() {})
    }

}
