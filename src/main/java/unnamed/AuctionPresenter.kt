/*
 * Drives an auction screen inside a voice room. Each public method sends one request through the
 * lazily created VoiceRoomService, subscribes with RxUtils and registers the subscription with
 * addCancelable, so the base presenter can cancel it. Successful responses are usually written
 * into the shared AuctionManager singleton before the view is updated, so other code reading that
 * manager sees the same room info, good detail, join list and bid list. Role checks come from
 * VoiceRoomManager.roomInfoManager. The view is nullable throughout, so every update is skipped
 * when no view is attached.
 */
package unnamed

import android.util.Log

import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.auction.entity.AuctionResponse
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionRoomInfoEntity
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionListEntity

class AuctionPresenter : BasePresenter<AuctionRoomView2>() {

    /**
     * Created on first use and then shared by every request in this presenter.
     */
    private val mBusiness: VoiceRoomService by lazy {
        VoiceRoomService.getInstance()
    }

    /**
     * The host is checked first, then admin status for the current account's bid; both get the
     * loading state, and everyone else gets the empty state.
     */
    fun refreshAuctionUi() {
        if (VoiceRoomManager.roomInfoManager.isHost()) {
            view?.showLoading()
        } else {
            if (VoiceRoomManager.roomInfoManager.isAdmin(SkeletonDI.appCmp().accountManager.accountBid)) {
                view?.showLoading()
            } else {
                view?.let {
                    it.showEmpty()
                    return
                }
            }
        }
    }

    /**
     * Uses the same role check and the same outcomes as refreshAuctionUi.
     */
    fun refreshAuctionStatus() {
        if (VoiceRoomManager.roomInfoManager.isHost()) {
            view?.showLoading()
        } else {
            if (VoiceRoomManager.roomInfoManager.isAdmin(SkeletonDI.appCmp().accountManager.accountBid)) {
                view?.showLoading()
            } else {
                view?.let {
                    it.showEmpty()
                    return
                }
            }
        }
    }

    fun sendAuctionOffer(
        type: Int? = null,
        auctionId: String,
        giftId: String,
        topGiftCnt: Int,
        minGiftCnt: Int,
        giftTimes: Int,
        giftNum: Int
    ) {
        val roomId = VoiceRoomManager.roomInfoManager.getRoomId()
        // Read before the request is sent, so it reflects the join list at the moment of the
        // offer, not any change made while the call is in flight.
        val isFirstOffer = AuctionManager.instance.joinAuctionList.isEmpty()
        val call = mBusiness.offerAuctionPrice(type, roomId, auctionId, giftId, topGiftCnt, minGiftCnt, giftTimes, giftNum.toString())

        // Transport or parse failures are mapped to an error code and passed to the view with the
        // throwable's message, or an empty string when it has none, and an empty third argument.
        val disposable = RxUtils.subscribe(call, {
            val errorCode = ResponseParser.getErrorCode(it)
            view?.showBidResult(errorCode, it.message ?: "", "")
        }) { response: ApiResponse<String> ->
            if (response.code == 0) {
                // Type 2 clears the manager's sendMsgSocket flag, and only after the server
                // accepts the offer.
                if (type == 2) {
                    AuctionManager.instance.sendMsgSocket = false
                }

                // This local hides the giftNum parameter. A first offer shows the auction's own
                // giftNum, or 1 when no auction is set. A later offer shows top + min × times; for
                // example, top 10, min 2 and times 3 give 16.
                val giftNum = if (isFirstOffer) {
                    AuctionManager.instance.auction?.giftNum ?: 1
                } else {
                    topGiftCnt + minGiftCnt * giftTimes
                }

                view?.showStatus(giftNum)
            } else {
                // For a nonzero code, the server's code, message and data go to the view
                // unchanged.
                view?.showBidResult(response.code, response.msg, response.data)
            }
        }
        addCancelable(DisposableWrapper(disposable))
    }

    fun loadAuctionRoomInfo() {
        val roomId = VoiceRoomManager.roomInfoManager.getRoomId()
        // A failed call and a nonzero code both end the same way: a toast and then the retry
        // state.
        val disposable = RxUtils.subscribe(mBusiness.getAuctionRoomInfo(roomId), {
            Log.e("MakeFriendRoomPresenter", "getAuctionRoomInfo ${it.message}")
            view?.showToast("连接房间失败")
            view?.showRetry()
        }) { response: ApiResponse<String> ->
            if (response.code == 0) {

                // The raw string payload is parsed here, stored in AuctionManager first and only
                // then shown, so the manager matches what is on screen.
                val auctionset = SkeletonDI.appCmp().jsonParser.fromJson(response.data, AuctionRoomInfoEntity::class.java)
                AuctionManager.instance.applyRoomInfo(auctionset)
                view?.showRoomInfo(auctionset)
            } else {
                view?.showToast("连接房间失败")
                view?.showRetry()
            }
        }
        addCancelable(DisposableWrapper(disposable))
    }

    fun loadAuctionGoodDetail(auctionId: String) {
        val disposable = RxUtils.subscribe(
            mBusiness.getAuctionDetail(auctionId),
            { view?.showToast(it.message) }
        ) { response: ApiResponse<AuctionGoodDetail> ->
            when (response.code) {
                0 -> {
                    // The detail is stored before it is shown, so manager state matches the
                    // display.
                    AuctionManager.instance.applyGoodDetail(response.data)
                    view?.showGoodDetail(response.data)
                }
                else -> view?.showToast(response.msg)
            }
        }
        addCancelable(DisposableWrapper(disposable))
    }

    fun loadJoinAuctionList(auctionId: String, roomId: String) {
        // Errors are ignored, so the stored list and the view stay as they were. On success the
        // manager's join list is replaced as a whole, not merged, before the view shows the same
        // list.
        val disposable = RxUtils.subscribe(
            mBusiness.getJoinAuctionList(auctionId, roomId),
            { }
        ) { result: JoinAuctionListEntity ->
            AuctionManager.instance.replaceJoinAuctionList(result.list)
            view?.showJoinedAuctions(result.list)
        }
        addCancelable(DisposableWrapper(disposable))
    }

    fun abortAuction() {
        val auctionId = AuctionManager.instance.getAuctionId()

        val clickbuyrecordText = mBusiness.abortAuction(auctionId)
        // doOnSubscribe turns loading on when the request starts, and both the error path and the
        // success path turn it off again.
        val clickbuyrecordTextWithLoading = clickbuyrecordText.doOnSubscribe { view?.setLoading(true, "请求中...") }
        RxUtils.subscribe(
            clickbuyrecordTextWithLoading,
            { error ->
                view?.setLoading(false)
                view?.showToast(error.message)
            }
        ) { result: AuctionResponseEntity ->
            view?.setLoading(false)

            // On success the view gets a fixed 6-second countdown, and the response body is not
            // read.
            val countdownSec = 6
            view?.setCountdown(countdownSec)
        }.let {
            addCancelable(DisposableWrapper(it))
        }
    }

    /**
     * Follows the same loading pattern as abortAuction; success only clears the loading state.
     */
    fun publishAuction() {
        val auctionId = AuctionManager.instance.getAuctionId()

        val byGoodRankService = mBusiness.publishAuction(auctionId)
        val withByGoodRankServiceLoading = byGoodRankService.doOnSubscribe { view?.setLoading(true, "请求中...") }
        RxUtils.subscribe(
            withByGoodRankServiceLoading,
            { error ->
                view?.setLoading(false)
                view?.showToast(error.message)
            }
        ) { result: AuctionResponseEntity ->
            view?.setLoading(false)
        }.let {
            addCancelable(DisposableWrapper(it))
        }
    }

    /**
     * Follows the same loading pattern as publishAuction, with the finishAuction request.
     */
    fun finishAuction() {
        val auctionId = AuctionManager.instance.getAuctionId()

        val byGoodRankService = mBusiness.finishAuction(auctionId)
        val withByGoodRankServiceLoading = byGoodRankService.doOnSubscribe { view?.setLoading(true, "请求中...") }
        RxUtils.subscribe(
            withByGoodRankServiceLoading,
            { error ->
                view?.setLoading(false)
                view?.showToast(error.message)
            }
        ) { result: AuctionResponseEntity ->
            view?.setLoading(false)
        }.let {
            addCancelable(DisposableWrapper(it))
        }
    }

    fun startAuction() {
        val auctionId = AuctionManager.instance.getAuctionId()

        // Starting sends putSomeoneToMic with the auction id. Code 0 needs no further UI, and any
        // other code shows the server message as a toast.
        val byGoodRankService = mBusiness.putSomeoneToMic(auctionId)
        val withByGoodRankServiceLoading = byGoodRankService.doOnSubscribe { view?.setLoading(true, "请求中...") }
        RxUtils.subscribe(
            withByGoodRankServiceLoading,
            { error ->
                view?.setLoading(false)
                view?.showToast(error.message)
            }
        ) { result: ApiResponse<String> ->
            view?.setLoading(false)
            when (result.code) {
                0 -> {
                }
                else -> view?.showToast(result.msg)
            }
        }.let {
            addCancelable(DisposableWrapper(it))
        }
    }

    /**
     * Errors and nonzero codes are ignored, which leaves the previous bid list in AuctionManager.
     */
    fun loadAuctionBidders() {
        val roomId = VoiceRoomManager.roomInfoManager.getRoomId()

        val disposable = RxUtils.subscribe(
            mBusiness.getAuctionList(roomId),
            { }
        ) { response: ApiResponse<AuctionResponse> ->
            when (response.code) {
                0 -> {
                    // Keeps only each entry's user bid, in the order the response gives them.
                    val bids = response.data.list.map {
                        it.user.bid
                    }
                    AuctionManager.instance.setBidList(bids)
                }
            }
        }
        addCancelable(DisposableWrapper(disposable))
    }

    /**
     * Sends auctionBossMicLeave for the current auction. Errors are ignored, and only a nonzero
     * code reaches the user as a toast.
     */
    fun handleAuctionAction() {
        val auctionId = AuctionManager.instance.getAuctionId()
        val disposable = RxUtils.subscribe(
            mBusiness.auctionBossMicLeave(auctionId),
            { }
        ) { response: ApiResponse<String> ->
            when (response.code) {
                0 -> {

                }
                else -> {
                    view?.showToast(response.msg)
                }
            }
        }
        addCancelable(DisposableWrapper(disposable))
    }

}
