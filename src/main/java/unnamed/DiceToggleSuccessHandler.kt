/*
 * Toasts a fixed close-success text on any successful dice reply, whichever way it toggled,
 * without calling back.
 */
package unnamed

internal class DiceToggleSuccessHandler(
    private val manager: BaseVoiceRoomManager
) : (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: String) {
        manager.getVoiceRoomViewRef()?.get()?.showToast("关闭成功")
    }
}
