/*
 * Handles a failed retry request by calling back with -1 and a fixed failure text, then toasting
 * the throwable's message, or empty text if it is null.
 */
package unnamed

internal class AuctionCloseRetryErrorHandler(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback(-1, "失败")
        manager.getVoiceRoomViewRef()?.get()?.showToast(it.message ?: "")
    }
}
