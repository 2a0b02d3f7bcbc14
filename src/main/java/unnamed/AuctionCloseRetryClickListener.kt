/*
 * Sends the same auction-off request as AuctionCloseClickListener, flag 0 for the current room,
 * but passes the reply to the retry handler pair.
 */
package unnamed

import android.view.View
import io.reactivex.rxkotlin.subscribeBy

internal class AuctionCloseRetryClickListener(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val api = manager.roomApi()
        // With no room-info manager, the room id falls back to empty text and the call still goes
        // out.
        val roomId = manager.getRoomInfoManagerRef()?.get()?.getRoomId() ?: ""
        val dispose = api.toggleAuction(
            roomId,
            0
        ).subscribeBy(
            AuctionCloseRetryErrorHandler(manager, callback),
            onNext = AuctionCloseRetryResultHandler(manager, callback)
        )
        manager.addCancelable(DisposableWrapper(dispose))
    }
}
