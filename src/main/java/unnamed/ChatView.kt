/*
 * Chat screen contract that takes whole message lists, single appends and in-place updates, and
 * reports its current draft text back to the caller.
 */
package unnamed

import im.coco.sdk.message.CocoMessage

interface ChatView : ProgressView {
    fun appendMessage(message: CocoMessage)
    fun showMessages(data: List<CocoMessage>)
    fun showTip(tip: String)
    fun setRefreshing(refreshing: Boolean)
    fun updateMessage(message: CocoMessage)
    fun getDraftText(): String
}
