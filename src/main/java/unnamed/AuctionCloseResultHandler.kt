/*
 * Reads the auction-off reply. Code 0 toasts a close-success text and posts
 * AuctionMessageEvent(2). Any other code forwards the server's code and msg.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionMessageEvent

internal class AuctionCloseResultHandler(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : (ApiResponse<String>) -> Unit {
    override fun invoke(it: ApiResponse<String>) {
        if (it.code == 0) {
            manager.getVoiceRoomViewRef()?.get()?.showToast("关闭成功")
            EventBusHelper.post(
                AuctionMessageEvent(2)
            )
        } else {
            // The callback is reached only on a non-zero code; on success, listeners learn of the
            // change through the event bus instead.
            callback(it.code, it.msg)
            manager.getVoiceRoomViewRef()?.get()?.showToast(it.msg ?: "")
        }
    }
}
