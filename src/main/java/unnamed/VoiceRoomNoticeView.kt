/*
 * Display contract for notice items that are inserted, removed or updated by text and index.
 */
package unnamed

interface VoiceRoomNoticeView : BaseView {
    fun insertItem(text:String, index:Int)
    fun removeItem(text:String,index:Int)
    fun clearItems()
    fun showDefault()
    fun reset()
    fun updateItem(text:String,index:Int)
}
