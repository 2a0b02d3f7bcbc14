/*
 * Receives quick-reply events: the loaded list of reply strings, and a reply entity when it is
 * chosen or deleted.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.QuickReplyEntity

interface QuickReplyListener {
    fun onRepliesLoaded(replies: MutableList<String>)
    fun onReplySelected(entity: QuickReplyEntity)
    fun onReplyDeleted(entity: QuickReplyEntity)
}
