/*
 * Ignores the response string and passes code 0 with a fixed mic-up success message to the
 * callback.
 */
package unnamed

class MicUpSuccessHandler(
    private val callback: (Int, String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        onMicUpSuccess(it)
    }

    fun onMicUpSuccess(it: String) {
        callback(0, "上麦成功")
    }
}
