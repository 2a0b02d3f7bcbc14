package unnamed

internal class DiceToggleSuccessHandler(
    private val manager: BaseVoiceRoomOperateManager
) : (String) -> Unit {
    /**
     * Shows the same fixed toast whatever string the request returns.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: String) {
        manager.getVoiceRoomViewRef()?.get()?.showToast("关闭成功")
    }
}
