/*
 * Room-state display contract: config listener, empty state and numeric state.
 */
package unnamed

interface RoomStateView {
    fun setConfig(config: MakeFriendActionListener)

    fun showEmpty()

    fun showState(state: Int)
}
