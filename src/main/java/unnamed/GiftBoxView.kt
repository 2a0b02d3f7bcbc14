package unnamed

/**
 * The room's gift-box corner as GiftBoxManager drives it (attachView): the box's time or state
 * text, the count of rewards left to receive, the countdown text, the empty box and the reset
 * to the box's first state.
 */
interface GiftBoxView {
    fun showGiftBoxText(text: String)

    fun showReceiveCount(count: String)

    fun showCountdown(text: String)

    fun showEmpty()

    fun resetGiftBox()
}
