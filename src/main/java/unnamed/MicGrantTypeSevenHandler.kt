/*
 * After a successful grant, saves a room setting for the operated member's bid with 7 as the last
 * argument. It then passes code 0 to the callback.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

class MicGrantTypeSevenHandler(
    private val voiceRoomOperateEntity: VoiceRoomOperateEntity,
    private val callback: (Int, String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        onMicGrantSuccess(it)
    }

    fun onMicGrantSuccess(it: String) {
        val voiceRoomManager = SkeletonDI.getInstance().getRoomService()
        // The first argument is always the string "0". This handler differs from the type-six
        // handler only in the last argument passed here.
        voiceRoomManager.saveRoomSetting("0", voiceRoomOperateEntity.roomMemberEntity.bid, 7)
        callback(0, "抱上麦成功")
    }
}
