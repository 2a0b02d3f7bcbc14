/*
 * Holds incoming CocoMessage objects until a MainCreateEvent arrives on the EventBus, then gives
 * each cached message to the attached handler, empties the cache and runs the app initializer.
 * attachHandler must be called first, because it both sets the handler and registers for the
 * event; detach unregisters.
 */
package unnamed

import android.util.SparseArray
import com.privetix.skeleton.modules.app.entity.MainCreateEvent
import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage
import java.util.ConcurrentModificationException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImMessageDispatcher {
    var ready = false
    var tag: String? = null
    private var handler: BaseMessageHandler? = null
    var order: OrderEntity? = null

    /**
     * Keyed by messageType, so caching a second message of the same type replaces the first, and
     * only the latest message of each type is dispatched.
     */
    private val pendingMessages by lazy { SparseArray<CocoMessage>() }

    fun attachHandler(messageHandler: BaseMessageHandler) {
        handler = messageHandler
        EventBusHelper.register(this)
    }

    fun detach() {
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: MainCreateEvent) {
        ready = true
        dispatchPendingMessages()
        SkeletonDI.appCmp().appInitializer.init(SkeletonDI.appCmp().activityStackManager.topActivity)
    }

    fun cacheMessage(message: CocoMessage) {
        pendingMessages.put(message.messageType, message)
    }

    fun dispatchPendingMessages() {
        val messages = pendingMessages
        val size = messages.size()
        for (index in 0 until size) {
            // the cache must not change while it is being dispatched
            if (size != messages.size()) throw ConcurrentModificationException()
            handler?.handleMessage(messages.valueAt(index))
        }

        // The cache is cleared even when handler is null, so in that case the cached messages are
        // dropped.
        pendingMessages.clear()
    }

}
