/*
 * Loads a room's bulletin list and runs two other room requests, sending the outcomes to
 * VoiceRoomBulletinView. The bulletin load checks the network first, and while offline it only
 * makes the view scrollable and sends no request. The other two methods share one pattern: an
 * error puts its message into the bulletin text, and success triggers a fixed view call.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBulletinListEntity

class BulletinPresenter : BasePresenter2<VoiceRoomBulletinView>() {

    private val httpRequest: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    fun loadBulletins(roomId: String) {
        var nm = NetworkManager.getInstance()
        if (!nm.isNetworkAvailable()) {
            mView.setScrollable(true)
        } else {
            // Visibility is set to true before the request and back to false on both success and
            // error, so it stays on only while the request is pending.
            mView.setBulletinVisible(true)
            var source = httpRequest.getBulletinList(roomId)
            // An error also pauses the view.
            RxUtils.subscribeBy(
                source,
                onError = {
                    mView.setBulletinVisible(false)
                    mView.setPaused(true)
                },
                onNext = { response: VoiceRoomBulletinListEntity ->
                    mView.setBulletinVisible(false)
                    val list = response.list
                    if (list != null && list.isNotEmpty()) {
                        // Only a non-empty list is passed on. A null or empty list switches on
                        // auto-scroll instead.
                        mView.setBulletins(response.list ?: emptyList())
                    } else {
                        mView.setAutoScroll(true)
                    }
                }
            )
        }
    }

    fun loadRoomEntrance(roomId: String, type: Int) {
         // The response value itself is not read. Success only hides the bulletin.
         RxUtils.subscribeBy(
            httpRequest.getBackgroundToken(roomId, type),
            onError = { mView.setBulletinText(it.message ?: "") },
            onNext = { mView.hideBulletin() }
        )
    }

    fun loadDemandsStatus(roomId: String, type: Int) {
        var source = httpRequest.getRoomSecretKey(roomId, type)
        // Same shape as loadRoomEntrance, but success starts the bulletin.
        RxUtils.subscribeBy(
            source,
            onError = { mView.setBulletinText(it.message ?: "") },
            onNext = { mView.startBulletin() }
        )
    }
}
