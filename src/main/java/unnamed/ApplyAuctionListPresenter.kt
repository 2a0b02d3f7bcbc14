/*
 * Loads the pending auction applications for the current room and handles cancelling or rejecting
 * a single application. loadApplies first fetches the refuse reasons. Only after they arrive does
 * it request the room's apply list, and it gives each apply its own list of reasons built with
 * copy(). On success it fills AuctionManager's bid list from the applies' users and shows either
 * the list or an empty state. The two item actions check the network, send one request and then
 * remove or update the item based on the result code.
 */
package unnamed

import com.privetix.hunter.auction.entity.RefuseReasonEntity
import com.privetix.skeleton.manager.NetworkManager

class ApplyAuctionListPresenter : BasePresenter2<ApplyAuctionListView>() {

    /**
     * Created by the lazy delegate on first access and reused by every request this presenter
     * makes.
     */
    private val mBusiness by lazy { VoiceRoomService.getInstance() }

    fun loadApplies() {
        // Returns before showLoading, so an offline call only shows the network error.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            this.view.showNetworkError()
            return
        }

        this.view.showLoading()

        // Read once per call, so the flatMap lambda uses the room id current when loadApplies ran.
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()

        // flatMap means the apply request starts only after the refuse reasons arrive. An error in
        // either request reaches the error callback below.
        val observable = mBusiness.getRefuseReasonList()
            .map<List<RefuseReasonEntity>> { response -> response.list.map { reason -> RefuseReasonEntity(reason) } }
            .flatMap { refuseReasons ->
                mBusiness.getAuctionApplyList(roomId)
                    .map {
                        // every apply gets its own copies of the refuse reasons
                        it.data.list?.forEach { applies ->
                            applies.refuseReasons = refuseReasons.map { reason -> reason.copy() }
                        }
                        it
                    }
            }

        val disposable = RxUtils.subscribe(observable, {
            it.printStackTrace()
            this.view.showRetryLater()
        }, null, {
            // Any code other than 0 is treated as a failure, even if a list is present.
            if (it.code == 0) {
                val list = it.data.list
                if (list == null || list.isEmpty()) {
                    this.view.showEmptyState()
                    // Clearing the bid list here keeps AuctionManager from holding bids from an
                    // earlier load when the room now has no applies.
                    AuctionManager.instance.setApplyBidList(mutableListOf())
                } else {
                    // One bid per apply, in list order: applies from users with bids a and b give
                    // [a, b].
                    AuctionManager.instance.setApplyBidList(list.map { item -> item.user.bid })
                    this.view.showAuctionList(list)
                }
            } else {
                this.view.showRetryLater()
            }
        })

        addDisposable(DisposableWrapper(disposable))
    }

    fun cancelAuction(auctionId: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showItemUpdated("网络异常，请重试")
            return
        }

        // Only the auction id is sent. The reason-carrying variant is used by rejectApply.
        val disposable = RxUtils.subscribe(mBusiness.auditAuction(auctionId), {
            it.printStackTrace()
            view.showItemUpdated("网络异常，请重试")
        }, null, {
            when (it.code) {
                0 -> view.showItemRemoved(auctionId)
                // Codes 1 and 2 show the server message and still remove the item. Any other
                // nonzero code only shows the message.
                1, 2 -> {
                    view.showItemUpdated(it.msg)
                    view.showItemRemoved(auctionId)
                }
                else -> view.showItemUpdated(it.msg)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun rejectApply(auctionId: String, reason: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showItemUpdated("网络异常，请重试")
            return
        }

        // The reason goes with the id through auditAuction2. The result codes are handled exactly
        // as in cancelAuction.
        val disposable = RxUtils.subscribe(mBusiness.auditAuction2(auctionId, reason), {
            it.printStackTrace()
            view.showItemUpdated("网络异常，请重试")
        }, null, {
            when (it.code) {
                0 -> view.showItemRemoved(auctionId)
                1, 2 -> {
                    view.showItemUpdated(it.msg)
                    view.showItemRemoved(auctionId)
                }
                else -> view.showItemUpdated(it.msg)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }
}
