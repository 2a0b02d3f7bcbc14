package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import io.reactivex.functions.Function

object VoiceHallEntityListLoader: Function<String, VoiceHallEntityList>{
    override fun apply(it: String): VoiceHallEntityList {
        // Same target type as VoiceHallEntityListParser, built with an anonymous TypeHolder
        // subclass.
        return ResponseParser.parseOrThrowWithCallback(it, object : TypeHolder<ApiResponse<VoiceHallEntityList>>() {})
    }

}
