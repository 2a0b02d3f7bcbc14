/*
 * On click, asks the room API to switch the auction on (flag 1) for the current room and sends the
 * reply to the open handlers.
 */
package unnamed

import android.view.View
import io.reactivex.rxkotlin.subscribeBy

internal class AuctionOpenClickListener(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val api = manager.roomApi()
        // A missing room-info manager yields an empty room id, which is still sent in the request.
        val roomId = manager.getRoomInfoManagerRef()?.get()?.getRoomId() ?: ""
        val dispose = api.toggleAuction(
            roomId,
            1
        ).subscribeBy(
            AuctionOpenErrorHandler(manager, callback),
            onNext = AuctionOpenResultHandler(manager, callback)
        )
        manager.addCancelable(DisposableWrapper(dispose))
    }
}
