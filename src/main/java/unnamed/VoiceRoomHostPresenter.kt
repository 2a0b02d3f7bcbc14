/*
 * Runs the host screen of a voice room, taking room state from VoiceRoomManager's room info
 * manager and seat state from the seat plugin. initDataSource starts the operate manager with the
 * activity, the view, this presenter and the room base info, and it stops quietly if either of the
 * first two values is null. loadRoomInfo picks the mic controls from three checks: whether the
 * host is online, whether the plugin reports the current uid's seat as locked, and whether the
 * account's bid is in the order list. Seat, guard and topic changes go to the server, and each
 * subscription goes to addDisposable.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.hh.core.entity.info.SeatInfo

class VoiceRoomHostPresenter : BaseVoiceRoomPresenter<VoiceRoomOwnerView>(), VoiceRoomSelectionView {

    override fun createSeatModel(): VoiceRoomInfoManager {
        return VoiceRoomManager.getRoomInfoManager()
    }

    override fun getOperateManager(): IBaseVoiceRoomOperateManager? {
        return OperateManagerProvider.getInstance()
    }

    override fun initDataSource() {
        val activity = mView.getActivity6() ?: return
        val data = mView.getRoomBaseInfo() ?: return
        getOperateManager()?.initialize(activity, mView, this, data, createSeatModel())
    }

    /**
     * 电台主持初始化数据
     */
    fun loadRoomInfo() {
        // A user whose seat is locked is first removed silently from the order list, so the count
        // taken next no longer includes them.
        if (CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())) {
            val myBid = SkeletonDI.appCmp().accountManager.accountBid
            VoiceRoomManager.getRoomInfoManager().removeOrderUserSilently(myBid)
        }
        val size = VoiceRoomManager.getRoomInfoManager().getOrderUserCount()
        val uid = SkeletonDI.appCmp().accountManager.accountBid
        val isInList = VoiceRoomManager.getRoomInfoManager().isInOrderList(uid)
        // 主持存在
        if (VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
            mView.hideMicDown()
            mView.setRightIcon(size)
            mView.showHostMic()
            mView.hideMic()
        } else {
            mView.hideHostMic()
            // In this branch the host is already offline, so this reduces to the seat-locked
            // check. With the seat locked, the user gets the mic and mic-down controls.
            if (registerHeadSetReceiver()) {
                mView.showMic()
                mView.showMicDown()
                mView.updateRoomTopic()
            } else {
                // Not seated but queued: the queue count is shown. Not queued at all: the mic-up
                // control is offered instead.
                if (isInList) {
                    mView.hideMicDown()
                    mView.setRightIcon(size)
                    mView.hideMic()
                } else {
                    mView.showMicUp()
                    mView.hideMic()
                    mView.updateRoomTopic()
                }
            }
            // A super manager sees the queue count even when offline. In the queued case
            // setRightIcon then runs twice with the same size.
            if (VoiceRoomManager.getRoomInfoManager().isSuperManager()) mView.setRightIcon(size)
        }
    }

    /**
     * 当前用户已在座位上且主持不在线
     */
    private fun registerHeadSetReceiver(): Boolean {
        // True only when the seat plugin reports the current uid's seat as locked and the host is
        // offline.
        return CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())
                && !VoiceRoomManager.getRoomInfoManager().isHostOnline()
    }

    /**
     * 立即上麦功能
     */
    fun toggleMicSeat() {
        if (CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())) {
            val rid = VoiceRoomManager.getRoomInfoManager().getRoomId()
            val bid = SkeletonDI.appCmp().accountManager.accountBid
            // The new status is one above the current one. For example, a seat status of 0 sends 1
            // to inviteToSeat for the user's own bid.
            val targetStatus = VoiceRoomManager.getRoomInfoManager().getSeatStatusOf(bid) + 1
            inviteToSeat(rid, bid, targetStatus)
        } else {
            // Without a locked seat, a free first seat only shows a tip. Otherwise the guard
            // dialog opens.
            if (VoiceRoomManager.getRoomInfoManager().isFirstSeatFree()) {
                mView.showTip(R.string.vh_radio_host_not_in_seat)
            } else {
                mView.showGuardDialog()
            }
        }
    }

    /**
     * 设置守护级别
     */
    fun openGuard(guardLevel: GuardLevel) {
        // A non-zero result code shows the returned msg as a toast. Code 0 shows nothing.
        getOperateManager()?.takeSeatWithGuard(VoiceRoomManager.getRoomInfoManager().getRoomId(), 2, guardLevel.value) { code, msg ->
            if (code != 0) mView.showToast(msg)
        }
    }

    /**
     * 修改主持人座位状态
     */
    fun inviteToSeat(roomId: String, bid: String, atype: Int) {
        // Errors show the network tip. Only a non-zero code reaches the user, and a
        // null msg is shown as an empty string.
        val disposable = RxUtils.subscribe(business.radioRoomUpMic(roomId, bid, atype, 0),
                onError = { mView.showTip(R.string.no_network_to_try) }) {
            if (it.code != 0) mView.showToast(it.msg ?: "")
        }
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 修改话题
     */
    fun updateTopic(topic: String) {
        val observable = business.modifyTopic(VoiceRoomManager.getRoomInfoManager().getRoomId(), topic)
        val disposable = observable.doOnSubscribe { mView?.showLoading(true) }
                .subscribe({
                    mView?.showLoading(false)
                    // The stored topic changes only on code 0. On any other code or an error it
                    // keeps its old value, and the loading indicator is cleared either way.
                    if (it.code == 0) {
                        mView?.showTip(R.string.update_topic_success)
                        VoiceRoomManager.getRoomInfoManager().setRadioTopic(topic)
                        mView?.updateRoomTopic()
                    } else mView?.showToast(it.message)
                }, {
                    mView?.showLoading(false)
                    mView?.showTip(R.string.no_network_to_try)
                })
        addDisposable(DisposableWrapper(disposable))
    }

    /** The seats as the seat plugin holds them, by seat index. */
    fun getSeatInfoList(): List<SeatInfo> = CoreProxy.getService(SeatPlugin::class.java).getSeats()

    /** Draws every seat again from the seat plugin. */
    fun updateSeats() {
        // The view gets two nulls and the full seat list from the plugin.
        mView.refreshSeatList(null, null, getSeatInfoList())
    }

    /** The room is loaded again: the host's and the queue's state is set up anew. */
    fun reload() {
        loadRoomInfo()
    }

    /**
     * 如果麦序里面有自己，则置自己按钮为不可用
     */
    override fun addSelectedIds(bids: Set<Long>) {
        val myBid = SkeletonDI.appCmp().accountManager.accountBid
        // Mic-down is hidden only when the selection contains the user's own bid and that bid is
        // also in the order list.
        if (bids.contains(myBid.toLong())
                && VoiceRoomManager.getRoomInfoManager().isInOrderList(myBid)) {
            mView.hideMicDown()
        }
    }

    override fun removeSelectedIds(bids: Set<Long>) {
        val myBid = SkeletonDI.appCmp().accountManager.accountBid
        // Removing the own bid from the selection shows mic-up whatever the order list holds.
        if (bids.contains(myBid.toLong())) mView.showMicUp()
    }
}
