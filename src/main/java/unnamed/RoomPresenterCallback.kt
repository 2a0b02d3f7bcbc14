package unnamed

/**
 * Extends nothing, so implementers need not satisfy BaseView.
 */
interface RoomPresenterCallback {
    fun showEmptyState()
    fun showSendStatus(messageType:Int)
    fun showSendResult(type:Int,status:Int,value:Int)
    fun showSendText(roomId:String)
    /**
     * time is a Long here and in showSendDetail.
     */
    fun showSendRecord(messageType:Int,bid:String,toBid:String,toBidScore:Int,toBidScoreFormat:String,time:Long,hatBidList:List<String>)
    fun showSendDetail(messageType:Int,bid:String,score:Int,scoreFormat:String,time:Long)
    fun showSendMessage(messageType:Int,bid:String,chooseBid:String)
    fun hideSendStatus(type:Int)
}
