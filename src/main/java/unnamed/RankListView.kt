package unnamed

/**
 * View callbacks for start, a text message, and finish.
 */
interface RankListView {
    fun onStart()

    fun onMessage(message: String)

    fun onFinish()
}
