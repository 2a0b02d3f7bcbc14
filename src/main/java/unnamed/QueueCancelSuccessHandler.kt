/*
 * Ignores the returned list, even when it is empty, and passes code 0 with a queue-cancel success
 * message.
 */
package unnamed

class QueueCancelSuccessHandler(
    private val callback: (Int, String) -> Unit,
) : Function1<List<String>, Unit> {
    override fun invoke(it: List<String>) {
        onQueueCancelled(it)
    }

    fun onQueueCancelled(it: List<String>) {
        callback(0, "取消排队成功")
    }
}
