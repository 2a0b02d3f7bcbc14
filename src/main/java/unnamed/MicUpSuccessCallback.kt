package unnamed

import io.reactivex.functions.Consumer
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * This reports that the target member was put on the mic (type 7, the room stats of
 * VoiceRoomNavigator.saveRoomSetting), then forwards the server code and
 * message.
 */
class MicUpSuccessCallback(private val operate: VoiceRoomOperateEntity,
                       private val callback: (Int, String) -> Unit) : Consumer<ApiResponse<String>> {
    override fun accept(t: ApiResponse<String>) {
        onMicUpSuccess(t)
    }

    private fun onMicUpSuccess(it: ApiResponse<String>) {
        SkeletonDI.appCmp().getRoomService().saveRoomSetting("0", operate.roomMemberEntity.bid, 7)
        callback.invoke(it.code, it.msg)
    }
}
