/*
 * Display contract for quick replies. A full set comes as nullable entities in a nullable list,
 * while additions come as plain strings. It also has text, clear, visibility, per-index enable and
 * sending-state hooks.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.QuickReplyEntity

interface QuickReplyView : BaseView {
    fun setQuickReplies(list:List<QuickReplyEntity?>?)
    fun appendQuickReplies(list:List<String>)
    fun setQuickReplyText(text:String)
    fun clearQuickReplies()
    fun setQuickReplyVisible(visible:Boolean)
    fun setQuickReplyEnabled(enabled:Boolean,index:Int)
    fun setQuickReplySending(sending:Boolean)
}
