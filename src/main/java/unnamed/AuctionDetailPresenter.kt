/*
 * Loads one auction's detail and its offers for the current room at the same time and shows them
 * on an AuctionRoomView. The two responses are paired, and both codes must be 0 before anything is
 * shown. Otherwise the room view is dismissed, and a stream error shows the error view.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.Flowables

class AuctionDetailPresenter : BasePresenter2<AuctionRoomView>() {

    private val mBusiness by lazy { VoiceRoomService.getInstance() }

    fun loadAuctionDetail(auctionId: String) {
        val manager = NetworkManager.getInstance()
        if (!manager.isNetworkAvailable()) {
            view.showError()
            return
        }

        // Called before both requests start.
        view.showEmpty()

        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
        val detail = mBusiness.getAuctionDetail(auctionId)
        val offer = mBusiness.getAuctionOffers(auctionId, roomId)
        // zip emits only after both requests have produced a result. An error in either one goes
        // to the error callback.
        val observable = Flowables.zip(detail, offer)

        val disposable = RxUtils.subscribe(observable, {
            it.printStackTrace()
            view.showError()
        }, null, {
            val (detailResult, offersResult) = it
            if (detailResult.code == 0 && offersResult.code == 0) {
                view.showSeatGift(detailResult.data.hunterVoiceRoomAuction, detailResult.data.gift)
                view.showUserInfo(detailResult.data.user)
                // An empty offer list calls showLoading instead of showJoinList.
                if (offersResult.data.list.isEmpty()) {
                    view.showLoading()
                } else {
                    view.showJoinList(offersResult.data.list)
                }
            } else {
                // Runs when either code is nonzero, even if the other request succeeded.
                view.dismissRoomView()
            }
        })

        addDisposable(DisposableWrapper(disposable))
    }
}
