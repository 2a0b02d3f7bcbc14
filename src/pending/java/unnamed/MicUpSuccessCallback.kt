package unnamed

import io.reactivex.functions.Consumer
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * This tells the target member they were put on the mic, then forwards the server code and
 * message.
 */
class MicUpSuccessCallback(private val operate: VoiceRoomOperateEntity,
                       private val callback: (Int, String) -> Unit) : Consumer<ApiResponse<String>> {
    override fun accept(t: ApiResponse<String>) {
        onMicUpSuccess(t)
    }

    private fun onMicUpSuccess(it: ApiResponse<String>) {
        SkeletonDI.appCmp().noticeManager.showToast("0", operate.roomMemberEntity.bid, 7)
        callback.invoke(it.code, it.msg)
    }
}
