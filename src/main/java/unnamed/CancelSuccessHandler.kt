/*
 * Ignores the response string and passes code 0 with a fixed cancel-success message to the
 * callback.
 */
package unnamed

class CancelSuccessHandler(
    private val callback: (Int, String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        onCancelSuccess(it)
    }

    fun onCancelSuccess(it: String) {
        callback(0, "取消成功")
    }
}
