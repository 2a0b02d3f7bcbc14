package unnamed

/**
 * Extends nothing, so implementers need not satisfy BaseView.
 */
interface RoomPresenterCallback {
    fun showEmptyState()
    fun showSendStatus(type:Int)
    fun showSendResult(type:Int,status:Int,value:Int)
    fun showSendText(text:String)
    /**
     * status is a Long here but an Int in showSendResult.
     */
    fun showSendRecord(type:Int,name:String,message:String,level:Int,time:String,status:Long,action:List<String>)
    fun showSendDetail(type:Int,name:String,value:Int,time:String,status:Long)
    fun showSendMessage(type:Int,text:String,time:String)
    fun hideSendStatus(type:Int)
}
