/*
 * IM conversation screen contract. Wrapped messages arrive as full lists, single appends, in-place
 * updates and prepends, and the screen answers with its target id and unread count changes.
 */
package unnamed

import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import im.coco.sdk.message.CocoMessage

/**
 * Messages are shown as RenviLinWrapMessage, while the boundary getters return raw CocoMessage.
 */
interface ImMessageView : ProgressView {
    fun showTip(tip: String)
    fun showServiceJob(chatJob: String, imCustomerServiceJobEntity: ImCustomerServiceJobEntity)
    fun setRefreshing(refreshing: Boolean)
    fun showErrorText(text: String)
    fun showRenviLinMessages(messages: List<RenviLinWrapMessage>)
    fun appendRenviLinMessage(message: RenviLinWrapMessage)
    fun updateRenviLinMessage(message: RenviLinWrapMessage)

    fun setUnreadCount(unreadCount: Int)

    fun showUserInfo(bid: String, bizUid: String)

    /**
     * Both boundary getters are nullable, so callers must check for null before using a boundary
     * message.
     */
    fun getLastMessage(): CocoMessage?
    fun getFirstMessage(): CocoMessage?

    fun prependRenviLinMessages(renviLinWrapMessages: List<RenviLinWrapMessage>)

    fun setLoadMoreEnabled(enabled: Boolean)

    fun getTargetId(): String
}
