package unnamed

/**
 * What the voice room's menu (RoomMenuDialog) asks of its room screen: the state of the room's
 * games, and the menu entries' actions.
 */
interface MemberListPresenter {
    fun isDiceGameOpen(): Boolean

    fun isAuctionOpen(): Boolean

    fun showRoomNotice()

    fun openPrivateChat()

    fun shareRoom()

    fun switchMute(mute: Boolean)

    fun showBlackList()

    fun showMicSchedule()

    fun reportRoom()

    fun quitRoom()

    fun switchAuction()

    fun switchDiceGame()

    fun joinTestRoom()

    fun showRocket()

    fun showRoomHot()

    fun showRoomExplain()

    fun showToast(message: String)

    /** The room page went to the float window: the room is kept while its page is closed. */
    fun isMinimized(): Boolean

    /** The room page is being closed. */
    fun isClosing(): Boolean
}
