package unnamed

/**
 * Reports a successful unmute by calling back with code 0 and a fixed unmute-success text.
 */
internal class UnmuteSuccessCallback(
    private val callback: (Int, String) -> Unit
) : (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: String) {
        callback(0, "解除禁麦成功")
    }
}
