package unnamed

import android.view.View

/**
 * A single shared listener. Every click opens the room's gift panel, where gifts charge the rocket.
 */
object RocketChargeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        OperateManagerProvider.getInstance().getVoiceRoomView()?.showGiftListView()
    }

}
