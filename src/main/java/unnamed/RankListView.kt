package unnamed

/**
 * View callbacks for start, a text message, and finish; and the rank list tab's actions: a
 * ranked user's name tapped (bid), the period selector tapped, the rules asked for.
 */
interface RankListView {
    fun onStart() {}

    fun onMessage(message: String) {}

    fun onFinish() {}

    fun onTitleChanged(bid: String)

    fun onRefresh()

    fun onReset()
}
