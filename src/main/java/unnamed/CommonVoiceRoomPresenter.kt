/*
 * Runs a voice room screen on top of BaseVoiceRoomPresenter, starting in initDataSource, which
 * hands the activity, view, this presenter, the room base entity and the seat model to the operate
 * manager. It then registers with VoiceRoomNotifier, takes seat 1 or fetches order demand details
 * for VIP accounts depending on the auction state, and subscribes to the bid counts. The other
 * methods each send one request through getBusiness() or the operate manager and pass the result
 * to mView. Each Rx subscription made in this class is wrapped and handed to addDisposable.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager

class CommonVoiceRoomPresenter : BaseVoiceRoomPresenter<VoiceRoomView2>() {

    /**
     * The manager is looked up again on every call, so each caller has to handle a null result.
     */
    override fun getOperateManager(): IBaseVoiceRoomOperateManager? = OperateManagerProvider.getCurrent()

    /**
     * 初始化基础数据
     */
    override fun initDataSource() {
        info("vr_dev", "CommonVoiceRoomPresenter.initByData called")
        // Without a room base entity the method stops here, so it skips notifier registration, the
        // VIP steps and the bid subscription.
        if (VoiceRoomManager.getVoiceRoomInfoManager()?.getRoomBaseInfoEntity() == null) {
            return
        }
        val activity = mView.getActivity6()
        // A missing activity skips only the manager setup. Registration and the later steps still
        // run.
        if (activity != null) {
            val roomBaseInfoEntity = VoiceRoomManager.getVoiceRoomInfoManager()?.getRoomBaseInfoEntity()
            if (roomBaseInfoEntity != null) {
                val manager = getOperateManager()
                if (manager != null) {
                    manager.initialize(
                        activity, mView, this,
                        roomBaseInfoEntity, createSeatModel()
                    )
                }
            }
        }
        // This runs after the operate manager has been initialized, whenever an activity and
        // entity were present.
        VoiceRoomNotifier.getInstance().setPresenter(this)
        // A VIP account takes seat index 1 while the auction is active, and the result callback is
        // ignored. The room id falls back to an empty id when the view has no room info.
        if (SkeletonDI.appCmp().accountManager.isVip && mView.isAuctionActive())
            getOperateManager()
                ?.takeSeatByIndex(mView.getRoomBaseInfo()?.voiceRoom?.roomId ?: "", 1) { _, _ -> }
        if (SkeletonDI.appCmp().accountManager.isVip && mView.isAuctionEnded())
            getHeadSetReceiver()
        // This is reached on every call that gets past the base entity check, so the bid counts
        // load even for non-VIP accounts.
        getThreadManager()
    }

    override fun createSeatModel(): VoiceRoomInfoManager = VoiceRoomManager.getRoomInfoManager()

    fun getThreadManager() {
        if (VoiceRoomManager.getVoiceRoomInfoManager()?.getRoomBaseInfoEntity() == null) {
            return
        }
        val source =
            getBusiness().getRoomEntranceStatus(mView.getRoomBaseInfo()?.voiceRoom?.roomId ?: "")
        // On success updateBid receives currentDemands and waitPayOrders. On any error both counts
        // are shown as 0 and 0.
        val disposable = RxUtils.subscribeBy(
            source,
            onError = { mView.updateBid(0, 0) },
            onNext = { response ->
                mView.updateBid(response.currentDemands, response.waitPayOrders)
            }
        )
        addDisposable(DisposableWrapper(disposable))
    }

    fun getHeadSetReceiver() {
        if (VoiceRoomManager.getVoiceRoomInfoManager()?.getRoomBaseInfoEntity() == null) {
            return
        }
        val demandsLogId =
            SkeletonDI.appCmp().cache().get(
                "dispatch_demands_log_id" + mView.getRoomBaseInfo()?.voiceRoom?.roomId, 0
            )
        val source = getBusiness()
            .getOrderDemandsDetail(mView.getRoomBaseInfo()?.voiceRoom?.roomId ?: "", demandsLogId.toString())
        // Neither the response nor any error is used. The subscription is only kept so that it is
        // disposed along with the presenter.
        val disposable = RxUtils.subscribeBy(
            source,
            onError = { },
            onNext = { }
        )
        addDisposable(DisposableWrapper(disposable))
    }


    /** Reloads the room's base info into the room's info manager. */
    fun refresh() {
        val source = getBusiness().getVoiceRoomBaseInfo(mView.getRoomBaseInfo()?.voiceRoom?.roomId ?: "")
        val disposable = RxUtils.subscribeBy(
            source,
            onError = { },
            onNext = {
                VoiceRoomManager.getRoomInfoManager().updateRoomDataWithCallback(it) { }
            }
        )
        addDisposable(DisposableWrapper(disposable))
    }

    fun registerRoomEvents() {
        // The room id comes from the room info manager here, not from the view as in refresh.
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
        val source = getBusiness().checkAuctionApply(roomId)
        val disposable = RxUtils.subscribeBy(
            source,
            onError = { it.printStackTrace() },
            onNext = { response ->
                if (response.code == 0) {
                    mView.startAuction()
                } else if (response.code == 1) {
                    mView.showAuctionResult(response.data?.hunterVoiceRoomAuction, response.data?.gift)
                } else {
                    mView.showBidder(response.message)
                }
            }
        )
        addDisposable(DisposableWrapper(disposable))
    }

    /** The seats are drawn again from the seat plugin's seats. */
    fun reloadSeats() {
        mView.refreshSeats()
    }

    /** The own account leaves its seat. */
    fun leaveMic() {
        // The account's accountBid is used as the uid. Any non-zero result code is shown to the
        // user as a toast.
        getOperateManager()?.leaveSeatByUid(
            VoiceRoomManager.getRoomInfoManager().getRoomId(),
            SkeletonDI.appCmp().accountManager.accountBid
        ) { code, msg -> if (code != 0) mView.showToast(msg) }
    }

    /** The own account asks for the boss seat (1) of the auction. */
    fun applyAuctionSeat() {
        getOperateManager()?.takeSeatByIndex(VoiceRoomManager.getRoomInfoManager().getRoomId(), 1) { code, msg ->
            if (code != 0) mView.showToast(msg)
        }
    }
}
