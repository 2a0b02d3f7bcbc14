/*
 * Sends room messages through the lazily fetched VoiceHallBusiness instance and reports each
 * outcome to mView. Both methods subscribe through RxUtils. On error they call showMessage with
 * the throwable's message, or with an empty string when that message is null.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager

class RoomMessagePresenter : BasePresenter2<EventTabView>() {

    private val httpRequest: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    /**
     * Checks that the network is available first and returns before building any request if it is
     * not.
     */
    fun sendMessage(roomId: String, title: String, content: String) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            mView.showLoading()
            return
        }
        val observable = httpRequest.sendMessage(roomId, title, content)
        RxUtils.subscribe(observable, onError = { throwable: Throwable -> mView.showMessage(throwable.message ?: "") }, onNext = { mView.showEmpty() })
    }

    fun sendMessageWithType(roomId: String, type: Int, title: String, content: String) {
        val observable = httpRequest.sendMessageWithType(roomId, type, title, content)
        RxUtils.subscribe(observable, onError = { throwable: Throwable -> mView.showMessage(throwable.message ?: "") }, onNext = { mView.showError() })
    }

}
