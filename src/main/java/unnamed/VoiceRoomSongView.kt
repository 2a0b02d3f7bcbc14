package unnamed

interface VoiceRoomSongView : BaseView {
    fun showToast(message: String)

    /**
     * cutBid is a String and giftNum is an Int; keep the argument order when calling.
     */
    fun showGiftNotEnough(cutBid: String, giftNum: Int, giftId: String, receiverBid: String, cutName: String, giftPrice: Int, giftName: String, position: Int)

    fun showCannotOpenCutLine()

    fun showCoinNotEnough()

    fun showCutLinePaused()

    fun showNotHostInSeat()

    fun showToast(messageResId: Int)

}
