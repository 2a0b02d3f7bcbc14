/*
 * Updates a room's state through VoiceHallBusiness and reports the result to the view. The
 * subscription is registered so the presenter can cancel it.
 */
package unnamed

class RoomStatusPresenter : BasePresenter<ErrorStatusView>() {
    private val mBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    fun loadRoomStatus(roomId: String, status: Int, starSite: Boolean) {
        // Sends starSite as 1 for true and 0 for false.
        val observable = mBusiness.updateRoomState(roomId, status, if(starSite) 1 else 0)
        val disposable = RxUtils.subscribe(observable, onError = { view?.showError(null)},
                onNext = { ret ->
                    if (ret.code == 0) {
                        view?.showLoading()
                    } else {
                        view?.showError(ret.msg)
                    }
                })
        addCancelable(DisposableWrapper(disposable))
    }
}
