/*
 * Generic list-page display contract: counts, progress, title and hint texts, tab selection,
 * refresh and paging, and empty and retry states. Only the badge count takes null.
 */
package unnamed

interface VoiceRoomCountView : BaseView {
    fun showCount(count:Int)
    fun updateProgress(current:Int,total:Int)
    fun setTitle(title:String)
    fun showSubtitle(text:String)
    fun showHint(text:String)
    fun selectTab(index:Int)
    fun refresh()
    fun loadMore()
    fun showEmpty()
    fun hideEmpty()
    fun showRetry()
    fun setBadgeCount(count:Int?)
    fun updateSize(width:Int,height:Int)
    fun updateRange(start:Int,end:Int)
    fun showTextTip(text:String)
}
