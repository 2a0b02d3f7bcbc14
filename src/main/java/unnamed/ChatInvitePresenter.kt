/*
 * Keeps a chat view in step with the IM client for one conversation. Incoming messages reach the
 * view only when their target id equals conversationId, and login-status events switch the view's
 * refreshing indicator. attachView registers both listeners and onDestroy removes them, so the two
 * calls must be paired or the listeners keep calling into the view after it is destroyed.
 */
package unnamed

import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener

import im.coco.sdk.message.CocoMessage

class ChatInvitePresenter : BaseChatPresenter<ImMessageView>() {

    private val messageListener = object : BaseMessageHandler() {
        override fun onMessageSending(message: CocoMessage?, status: Int) {
        }

        override fun onMessageSent2(code: Int, errorMessage: String?, message: CocoMessage?, status: Int) {
        }

        // A null message is ignored, and messages whose target id belongs to another conversation
        // are dropped before being wrapped and appended.
        override fun persistMessage(message: CocoMessage?) {
            if (message == null) {
                return
            }
            if (IMClient.getStatisticsHandler().getTargetId(message) == conversationId) {
                view.appendRenviLinMessage(RenviLinWrapMessage(message))
            }
        }
    }

    private val eventListener: IEventListener<Int> = object : IEventListener<Int> {
        override fun onEvent(event: String?, data: Int?) {
            // Only the value 2 turns refreshing off; null or any other value, such as 0 or 1,
            // turns it on.
            if ((data == null) || (data != 2)) {
                view.setRefreshing(true)
            } else {
                view.setRefreshing(false)
            }
        }
    }

    override fun attachView(arguments: LifecycleDispatcher?, messageView: ImMessageView?) {
        super.attachView(arguments, messageView)

        // The event key must match the one removed in onDestroy exactly, or this listener is never
        // unregistered.
        EventManager.defaultAgent().addEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", eventListener)

        IMClient.getMessageManager().addTalkItem(messageListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.defaultAgent().removeEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", eventListener)
        IMClient.getMessageManager().removeTalkItem(messageListener)
    }

    /**
     * Marks this presenter as handling the CHAT message type.
     */
    override val messageType: CocoMessage.Typed
        get() = CocoMessage.Typed.CHAT


    override fun sendVoiceMessage(filePath: String, seconds: Int) {
    }

    override fun sendImageMessage(filePath: String, width: Int, height: Int) {
    }

    override fun sendTextMessage(content: String) {
    }


    override fun sendGiftMessage(giftEntity: MineGiftEntity, canCountinueConfigEntity: GiftEntity?, isAllAvail: Boolean) {

    }
}
