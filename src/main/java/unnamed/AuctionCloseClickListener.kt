/*
 * On click, asks the room API to switch the auction off (flag 0) for the current room and sends
 * the reply to the close result and error handlers.
 */
package unnamed

import android.view.View
import io.reactivex.rxkotlin.subscribeBy

internal class AuctionCloseClickListener(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val api = manager.roomApi()
        // A missing room-info manager gives an empty room id, and the request is still sent with
        // it.
        val roomId = manager.getRoomInfoManagerRef()?.get()?.getRoomId() ?: ""
        val dispose = api.toggleAuction(
            roomId,
            0
        ).subscribeBy(
            AuctionCloseErrorHandler(manager, callback),
            onNext = AuctionCloseResultHandler(manager, callback)
        )
        manager.addCancelable(DisposableWrapper(dispose))
    }
}
