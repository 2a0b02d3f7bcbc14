/*
 * Handles the reply to a request that invites a member onto a seat. It records a room setting for
 * that member, then passes the reply's code and message to the callback.
 */
package unnamed

import io.reactivex.functions.Consumer
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * 抱用户上麦
 */
internal class InviteSeatCallback<T>(
    private val entity: VoiceRoomOperateEntity,
    private val callback: (Int, String) -> Unit
) : Consumer<T> {

    override fun accept(data: T) {
        handleResult(data as ApiResponse<String>)
    }

    protected fun handleResult(data: ApiResponse<String>) {
        // This runs for every reply, whatever its code, and always before the callback.
        SkeletonDI.appCmp().getRoomService().saveRoomSetting("0", entity.roomMemberEntity.bid, 7)
        callback(data.code, data.msg)
    }
}
