/*
 * Reads the auction-on reply. Code 0 toasts an open-success text and posts AuctionMessageEvent(1).
 * Any other code forwards the code and msg.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionMessageEvent

internal class AuctionOpenResultHandler(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : (ApiResponse<String>) -> Unit {
    override fun invoke(it: ApiResponse<String>) {
        if (it.code == 0) {
            manager.getVoiceRoomViewRef()?.get()?.showToast("开启成功")
            EventBusHelper.post(
                AuctionMessageEvent(1)
            )
        } else {
            // The callback runs only for non-zero codes; success is announced through the event
            // bus instead.
            callback(it.code, it.msg)
            manager.getVoiceRoomViewRef()?.get()?.showToast(it.msg ?: "")
        }
    }
}
