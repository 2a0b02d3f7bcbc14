/*
 * Drives an auction list screen: each public method reads the current room id or auction ids,
 * makes one voice room service request and maps the reply to view callbacks, mostly treating code
 * 0 as success and other codes as errors carrying the server message. Every subscription is
 * wrapped and passed to addDisposable. Loading also pushes the bidder ids of the listed goods into
 * AuctionManager, and sorting submits the list's current order as JSON.
 */
package unnamed

import android.text.TextUtils
import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.auction.entity.SimpleAuctionGood
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class AuctionListPresenter : BasePresenter2<AuctionApplyView>() {

    private val mBusiness by lazy { VoiceRoomService.getInstance() }


    /*刷新*/
    fun refreshAuctions() {
        val instance = NetworkManager.getInstance()
        // Only loads when NetworkManager reports a connection; otherwise the view gets the network
        // error and no request is made.
        if (instance.isNetworkAvailable()) {
            mView.hideProgress()
            loadAuctionList()
        } else
            mView.showNetworkError()
    }

    /*加载拍卖列表*/
    fun loadAuctionList() {
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
        val responseSingle = mBusiness.getAuctionList(roomId)
        val obs = responseSingle.subscribeBy(
                onError = {
                    mView.showRefuseReasons()
                },
                onNext = {
                    if (it.code ==0){
                        // An empty list still replaces AuctionManager's bid list with an empty
                        // one, so bidders from an earlier load are not kept.
                        if (it.data.list.isEmpty()){
                            mView.showProgress()
                            AuctionManager.instance.setBidList(arrayListOf())
                        }else{
                            // One entry per good in list order, duplicates kept: goods bid on by
                            // users A, B, A give [A, B, A].
                            AuctionManager.instance.setBidList(it.data.list.map { good ->  good.user.bid})
                            mView.showAuctionGoods(it.data.list)
                        }
                    }else{
                        mView.showRefuseReasons()
                    }
                }
        )
        addDisposable(DisposableWrapper(obs))
    }


    /*选中自己的展示*/
    fun pickOwnAuction(items:List<AuctionGoodDetail>){
        // Takes the first item whose auction bid equals the logged-in user id; if none matches, no
        // request is sent.
        val ownDetail = items.find { TextUtils.equals(it.hunterVoiceRoomAuction.bid,
                SkeletonDI.appCmp().accountManager.userId
        ) }
        ownDetail?.let {
            updateAuctionState(ownDetail.hunterVoiceRoomAuction.id,2)
        }
    }

    /*选中*/
    fun selectAuction(id:String) {
        // Uses status 1, while pickOwnAuction uses 2; both go through updateAuctionState.
        updateAuctionState(id,1)

    }

    /*更新拍卖状态*/
    private fun updateAuctionState(aid: String, status: Int) {
        // The status travels with the id in the cancelAuction request; on code 0 the view's toast
        // is given the auction id.
        val responseSingle = mBusiness.cancelAuction(aid, status)
        val obs = responseSingle.subscribeBy(
                onError = { mView.showNetworkError() },
                onNext = {
                    if (it.code == 0)
                        mView.showToast(aid)
                    else
                        mView.showError(it.msg)
                }
        )
        addDisposable(DisposableWrapper(obs))
    }

    /*关闭*/
    fun closeAuction(id: String) {
        // Only failures are handled; any response, whatever its code, is ignored.
        addDisposable(DisposableWrapper(mBusiness.abortAuction(id).subscribeBy(onError = { mView.showNetworkError() })))
    }
    /*将排序后的拍卖列表提交给服务器*/
    fun sortAuctions(items:List<AuctionGoodDetail>){
        // Sort positions are 1-based in list order: items [x, y, z] become (x.id, 1), (y.id, 2),
        // (z.id, 3).
        val simpleActions = items.mapIndexed { index, detail ->
            SimpleAuctionGood(detail.hunterVoiceRoomAuction.id, index + 1) }.toList()
        val jsonParser = SkeletonDI.appCmp().jsonParser
        val auctionListSort = jsonParser.toJson(simpleActions)
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()

        // Success is silent; only a non-zero code or a request error reaches the view.
        val obs = mBusiness.setAuctionListSort(auctionListSort, roomId).subscribeBy(
                onError = { mView.showNetworkError() },
                onNext = {
                    if (it.code != 0)
                        mView.showError(it.msg)
                })
        addDisposable(DisposableWrapper(obs))
    }


    /*查看拍卖*/
    fun checkAuctionStatus(){
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
        val checkObs = mBusiness.checkAuctionApply(roomId)
        val obs = checkObs.subscribeBy(
                onError = {
                    it.printStackTrace()
                    mView.showNetworkError()
                },
                onNext = {
                    when(it.code){
                        // Code 0 opens the apply list, code 1 shows the existing auction and its
                        // gift from the reply data, any other code is an error.
                        0 -> mView.showApplyList()
                        1 -> {
                            mView.showAuctionInfo(it.data.hunterVoiceRoomAuction,it.data.gift)
                        }
                        else -> mView.showError(it.msg)
                    }

                }
                )
        addDisposable(DisposableWrapper(obs))
    }

    /**
     * On code 0 the view gets the toast with the id first and then onAuctionEnded.
     */
    fun finishAuction(id: String) {
        val obs = mBusiness.finishAuction(id).subscribeBy(onError = { mView.showNetworkError() },
                onNext = {
                    if (it.code == 0){
                        mView.showToast(id)
                        mView.onAuctionEnded()
                    }else{
                        mView.showError(it.msg)
                    }
                })
        addDisposable(DisposableWrapper(obs))
    }
}
