/*
 * Routes an incoming custom text message by its wrap type to room state managers. handleMessage
 * casts the message to CustomTextMessage, so any other message class throws ClassCastException.
 * Type 1001014 turns one-key mode back on when the current user holds seat one and restarts the
 * countdown at 0. Type 1001015 updates the mute state for the member's bid. Unmatched types change
 * nothing.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.CustomTextMessage

class VoiceRoomMessageHandler {

    companion object {
        private val instance: VoiceRoomMessageHandler = VoiceRoomMessageHandler()

        fun getInstance(): VoiceRoomMessageHandler {
            return instance
        }
    }

    fun handleMessage(messageInfo: MessageInfo, operateManager: IBaseVoiceRoomOperateManager) {
        val message: CustomTextMessage = messageInfo.message as CustomTextMessage
        val memberInfo = message.messageWrap.getMemberInfo()

        when(message.messageWrap.wrapMessageType) {
            1001014 -> {
                // Only the flag is flipped here; the stored enter time and bids from the last
                // setOneKey stay, so checkExpired still measures from that earlier time.
                if (VoiceRoomManager.getRoomInfoManager().isSeatOneSelf()) {
                    VoiceRoomOneKeyManager.getInstance().updateOneKey(true)
                }

                VoiceRoomTimerManager.getVoiceHandler()?.startCountdown(0)
            }
            // A missing member bid becomes an empty string, and a missing mute flag defaults to
            // true, so the member is treated as muted.
            1001015 -> {
                // 禁言公屏消息
                VoiceRoomManager.getRoomInfoManager().setNoSendMessage(memberInfo?.roomMemberEntity?.bid ?: "", memberInfo?.roomMemberEntity?.isNoSendMessage ?: true)
            }
            1001025 -> {
                message.messageWrap.wrapMessageType = 1001025
            }
        }

    }
}
