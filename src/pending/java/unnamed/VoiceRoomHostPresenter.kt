package unnamed

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel

class VoiceRoomHostPresenter : BaseVoiceRoomPresenter<VoiceRoomOwnerView>(), VoiceRoomSelectionView {

    override fun createSeatModel(): VoiceRoomInfoManager {
        return VoiceRoomManager.getRoomInfoManager()
    }

    override fun getOperateManager(): IBaseVoiceRoomOperateManager? {
        return ChatActionManager.getOperateManager() as IBaseVoiceRoomOperateManager?
    }

    override fun initDataSource() {
        val activity = mView.activity ?: return
        val data = mView.roomBaseInfo ?: return
        getOperateManager()?.initialize(activity, mView, this, data, createSeatModel())
    }

    /**
     * 电台主持初始化数据
     */
    fun getThreadManager() {
        // The user's own bid is removed from the order list before size and isInList are read, so
        // a seated user never counts toward either.
        if (CoreProxy.getService(SeatPlugin::class.java).isCurrentUserSeated(AppUtils.getUid())) {
            val myBid = SkeletonDI.appCmp().accountManager.accountBid
            VoiceRoomManager.getRoomInfoManager().removeOrderUserSilently(myBid)
        }
        val size = VoiceRoomManager.getRoomInfoManager().orderUserCount
        val uid = SkeletonDI.appCmp().accountManager.accountBid
        val isInList = VoiceRoomManager.getRoomInfoManager().isInOrderList(uid)
        // 主持存在
        if (VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
            mView.openHatPanel()
            mView.removeOwner(size)
            mView.closeHatPanel()
            mView.startOwnerAnim()
        } else {
            mView.showHatList()
            // The host is already offline here, so this reduces to whether the current user is
            // seated.
            if (registerHeadSetReceiver()) {
                mView.stopOwnerTimer()
                mView.hideHatList()
                mView.refreshOwner()
            } else {
                if (isInList) {
                    mView.openHatPanel()
                    mView.removeOwner(size)
                    mView.startOwnerAnim()
                } else {
                    mView.clearOwner()
                    mView.startOwnerAnim()
                    mView.refreshOwner()
                }
            }
            // Super managers get removeOwner(size) after whichever branch ran, but only while the
            // host is offline.
            if (VoiceRoomManager.getRoomInfoManager().isSuperManager()) mView.removeOwner(size)
        }
    }

    /**
     * 当前用户已在座位上且主持不在线
     */
    private fun registerHeadSetReceiver(): Boolean {
        return CoreProxy.getService(SeatPlugin::class.java).isCurrentUserSeated(AppUtils.getUid())
                && !VoiceRoomManager.getRoomInfoManager().isHostOnline()
    }

    /**
     * 立即上麦功能
     */
    fun getHeadSetReceiver() {
        if (CoreProxy.getService(SeatPlugin::class.java).isCurrentUserSeated(AppUtils.getUid())) {
            val rid = VoiceRoomManager.getRoomInfoManager().roomId
            val bid = SkeletonDI.appCmp().accountManager.accountBid
            // The target is the current seat status plus one, for example 1 becomes 2.
            val targetStatus = VoiceRoomManager.getRoomInfoManager().getSeatStatusOf(bid) + 1
            updateRoomSeat(rid, bid, targetStatus)
        } else {
            // When the user is not seated, a free first seat shows a message; otherwise the owner
            // button is enabled.
            if (VoiceRoomManager.getRoomInfoManager().isFirstSeatFree()) {
                mView.setCountdown(R.string.vh_radio_host_not_in_seat)
            } else {
                mView.enableOwner()
            }
        }
    }

    /**
     * 设置守护级别
     */
    fun setGuardLevel(guardLevel: GuardLevel) {
        // A non-zero result code shows the returned message. A zero code shows nothing.
        getOperateManager()?.sendOperate(VoiceRoomManager.getRoomInfoManager().roomId, 2, guardLevel.value) { code, msg ->
            if (code != 0) mView.showToast(msg)
        }
    }

    /**
     * 修改主持人座位状态
     */
    fun updateRoomSeat(roomId: String, bid: String, atype: Int) {
        // Errors are swallowed by the empty onError. Only a non-zero code reaches the user, and a
        // null msg is shown as an empty string.
        val disposable = RxUtils.subscribe(business.updateRoomSeatInfo(roomId, bid, atype, 0),
                onError = {}) {
            if (it.code != 0) mView.showToast(it.msg ?: "")
        }
        addDisposable(RxDisposable(disposable))
    }

    /**
     * 修改话题
     */
    fun updateTopic(topic: String) {
        val observable = business.updateRoomTopic(VoiceRoomManager.getRoomInfoManager().roomId, topic)
        val disposable = observable?.doOnSubscribe { mView?.setLoading(true) }
                ?.subscribe({
                    mView?.setLoading(false)
                    if (it.code == 0) {
                        mView?.setCountdown(R.string.update_topic_success)
                        // The local topic changes only after code 0, so a failed update leaves the
                        // cached topic as it was.
                        VoiceRoomManager.getRoomInfoManager().radioTopic = topic
                        mView?.refreshRoom()
                    } else mView?.showToast(it.msg)
                }, {
                    mView?.setLoading(false)
                    mView?.setCountdown(R.string.no_network_to_try)
                })
        addDisposable(RxDisposable(disposable))
    }

    /**
     * 如果麦序里面有自己，则置自己按钮为不可用
     */
    override fun addSelectedIds(bids: Set<Long>) {
        val myBid = SkeletonDI.appCmp().accountManager.accountBid
        // toLong throws if the bid string is not numeric. The button is disabled only when the
        // user is both selected and in the order list.
        if (bids.contains(myBid.toLong())
                && VoiceRoomManager.getRoomInfoManager().isInOrderList(myBid)) {
            mView.disableOwner()
        }
    }

    override fun removeSelectedIds(bids: Set<Long>) {
        val myBid = SkeletonDI.appCmp().accountManager.accountBid
        // The button is reset whenever the user's own id is removed, with no order-list check.
        if (bids.contains(myBid.toLong())) mView.resetOwner()
    }
}
