/*
 * Chat presenter that listens to the IM layer but never sends anything. attachView registers a
 * message handler with the IM message manager and a login-status listener with the default event
 * agent, and onDestroy removes the same two instances, so each attach must be paired with a
 * destroy. Persisted messages pass through a conversation filter before they reach the view.
 * testRpc is separate from this flow: it starts a background loop that refreshes talkBusiness and
 * pushes the video-playing state to the live room manager once per second.
 */
package unnamed

import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import im.coco.sdk.message.CocoMessage

/**
 * Appends live messages for conversationId and reflects login status through the refreshing
 * indicator; several BaseChatPresenter hooks are no-ops here.
 */
class SystemImPresenter : BaseChatPresenter<ImMessageView>() {
    /**
     * The sending and sent callbacks are empty, so only persistMessage affects the view.
     */
    private val messageListener = object : BaseMessageHandler() {
        override fun onMessageSending(msg: CocoMessage?, flag: Int) {
        }

        override fun onMessageSent2(process: Int, filePath: String?, msg: CocoMessage?, extraInfo: Int) {
        }

        // A null message is dropped before getTargetId is called, and a match is wrapped in a
        // RenviLinWrapMessage before it is appended.
        override fun persistMessage(msg: CocoMessage?) {
            // Only messages of the current conversation are shown
            if (msg != null && IMClient.getStatisticsHandler().getTargetId(msg) == conversationId) {
                view.appendRenviLinMessage(RenviLinWrapMessage(msg))
            }
        }
    }

    /**
     * Only type 2 stops the refreshing indicator; onEvent just forwards both arguments to
     * onLoginStatusChanged.
     */
    private val eventListener: IEventListener<Int?> = object : IEventListener<Int?> {
        override fun onEvent(eventName: String?, type: Int?) {
            onLoginStatusChanged(eventName, type)
        }

        fun onLoginStatusChanged(eventName: String?, type: Int?) {
            // Type 2 clears refreshing; null or any other value, such as 0 or 3, turns it on.
            if ((type == null) || (type != 2)) {
                view.setRefreshing(true)
            } else {
                view.setRefreshing(false)
            }
        }
    }

    /**
     * super.attachView runs first, then both listeners are registered; onDestroy undoes each
     * registration.
     */
    override fun attachView(lifecycle: LifecycleDispatcher?, view: ImMessageView?) {
        super.attachView(lifecycle, view)
        // The same event name and listener instance are passed to removeEventListener in
        // onDestroy.
        EventManager.defaultAgent().addEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", eventListener)
        IMClient.getMessageManager().addTalkItem(messageListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the exact name and instances that attachView registered.
        EventManager.defaultAgent().removeEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", eventListener)
        IMClient.getMessageManager().removeTalkItem(messageListener)
    }

    /**
     * Gift, text, voice and image sending do nothing in this presenter.
     */
    override fun sendGiftMessage(giftEntity: MineGiftEntity, entity: GiftEntity?, flag: Boolean) {}
    override fun sendTextMessage(content: String) {}
    override fun sendVoiceMessage(filePath: String, seconds: Int) {}
    override fun sendImageMessage(filePath: String, width: Int, height: Int) {}
    /**
     * Reports CHAT as the message type for this presenter.
     */
    override val messageType: CocoMessage.Typed get() = CocoMessage.Typed.CHAT

    // Debug helper: repeatedly triggers the RPC calls on a background thread
    fun testRpc() {
        Logger2.logCallerMessage("开始循环调用RPC")
        // Each call starts a new thread named "test rpc", so the loop runs off the caller's
        // thread.
        val thread = Thread(object : Runnable {
            override fun run() {
                // 0..300 is inclusive, giving 301 rounds, roughly five minutes at one second
                // apart.
                for (i in 0..300) {
                    Logger2.debug("testRpc", "循环第" + i + "次")

                    // talkBusiness is invoked from the background thread, not the thread that
                    // called testRpc.
                    talkBusiness.refresh()

                    val appMod: VideoDetailController = SkeletonDI.appCmp().appMod()
                    // Playing maps to 1 and anything else to 0, and that value is passed to
                    // setLiveStatus.
                    val liveStatus = if (appMod.isVideoPlaying()) 1 else 0
                    SkeletonDI.appCmp().getLiveRoomManager().setLiveStatus(liveStatus)

                    // Spaces the rounds one second apart; an interrupt throws InterruptedException
                    // out of run and ends the thread.
                    Thread.sleep(1000L)
                }
            }
        }, "test rpc")
        thread.start()
    }
}
