/*
 * After joining the queue, passes code 0 to the callback. When type is 2, it first saves a room
 * setting of "0", "0", 4.
 */
package unnamed

class QueueJoinSuccessHandler(
    private val type: Int,
    private val callback: (Int, String) -> Unit,
) : Function1<List<String>, Unit> {
    override fun invoke(it: List<String>) {
        onQueueJoined(it)
    }

    fun onQueueJoined(it: List<String>) {
        // Any other type skips the save and only calls the callback.
        if (type == 2) {
            SkeletonDI.getInstance().getRoomService().saveRoomSetting("0", "0", 4)
        }
        callback(0, "成功")
    }
}
