/*
 * Handles the retry reply the same way as the close handler. Code 0 toasts close success and posts
 * AuctionMessageEvent(2). Other codes go to the callback.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionMessageEvent

internal class AuctionCloseRetryResultHandler(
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
            // On success the callback is not invoked, so callers that need a result must listen
            // for the posted event.
            callback(it.code, it.msg)
            manager.getVoiceRoomViewRef()?.get()?.showToast(it.msg ?: "")
        }
    }
}
