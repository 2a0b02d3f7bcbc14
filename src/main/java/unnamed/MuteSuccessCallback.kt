/*
 * Reports a successful mute by calling back with code 0 and a fixed mute-success text.
 */
package unnamed

internal class MuteSuccessCallback(
    private val callback: (Int, String) -> Unit
) : (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: String) {
        callback(0, "禁麦成功")
    }
}
