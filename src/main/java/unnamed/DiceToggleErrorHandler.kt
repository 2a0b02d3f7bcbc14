/*
 * Handles a failed dice-toggle request by calling back with -1 and a fixed failure text, then
 * toasting the throwable's message, or empty text if it has none.
 */
package unnamed

internal class DiceToggleErrorHandler(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback(-1, "失败")
        manager.getVoiceRoomViewRef()?.get()?.showToast(it.message ?: "")
    }
}
