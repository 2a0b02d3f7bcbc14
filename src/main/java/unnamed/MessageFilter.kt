/*
 * Decides whether a received message is displayed. Types 2001 and 2002 are cast to
 * CustomTextMessage, whose wrapper may first trigger a room-receive event and then sets the
 * answer; every other type is always shown.
 */
package unnamed

import com.valnetec.base.event.EventManager
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.CustomTextMessage

class MessageFilter {
    companion object {
        fun shouldShow(messageInfo: MessageInfo): Boolean {
            val message = messageInfo.message
            // Custom text messages decide themselves whether to notify and to be shown
            if (message.messageType == 2001
                    || message.messageType == 2002) {
                val textMessage = message as CustomTextMessage
                // The event goes out even when the message itself ends up hidden.
                if (textMessage.messageWrap.isToSendNotify) {
                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_RECEIVE_MESSAGE", messageInfo)
                }
                if (textMessage.messageWrap.isNeedToShow) {
                    return true
                }
                return false
            }
            return true
        }

    }
}
