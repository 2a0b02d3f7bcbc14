/*
 * On click, reads the room's current dice setting and asks the room API to flip it, sending the
 * reply to the dice handlers.
 */
package unnamed

import android.view.View
import io.reactivex.rxkotlin.subscribeBy

internal class DiceToggleClickListener(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val api = manager.roomApi()
        val roomId = manager.getRoomInfoManagerRef()?.get()?.getRoomId() ?: ""
        val roomInfoManager = manager.getRoomInfoManagerRef()
        val infoManager = roomInfoManager?.get()
        val entity = infoManager?.getRoomBaseInfoEntity()
        val voiceRoom = entity?.voiceRoom
        // isOpen is true only when every link of the room-info chain is present and diceEnabled is
        // 0. Any null link makes it false.
        val isOpen = roomInfoManager != null &&
            infoManager != null &&
            entity != null &&
            voiceRoom != null &&
            voiceRoom.diceEnabled == 0
        // Example: diceEnabled 0 sends 1; diceEnabled 1, any other value or a missing chain sends
        // 0. Only the error handler receives the callback.
        val dispose = api.toggleDiceGame(roomId, if (isOpen) 1 else 0).subscribeBy(
            DiceToggleErrorHandler(manager, callback),
            onNext = DiceToggleSuccessHandler(manager)
        )
        manager.addCancelable(DisposableWrapper(dispose))
    }
}
