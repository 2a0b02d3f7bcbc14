/*
 * Connects the voice-room screen to the shared room operate manager and the seat plugin.
 * initDataSource initializes the manager only when both the activity and the room base info exist.
 * For a VIP account whose state is active, it then asks to take seat 1. getThreadManager fetches
 * page 1 of recent gifts only to toggle the view's state indicator.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity

class GiftPresenter : BaseVoiceRoomPresenter<GiftListView2>() {
    override fun initDataSource() {
        mView.getActivity6()?.let {
            mView.getRoomBaseInfo()?.let { base ->
                getOperateManager()?.initialize(it, mView, this, base, createSeatModel())
            }
        }
        val isSub = SkeletonDI.appCmp().accountManager.isVip
        if (isSub && mView.isStateActive()) {
            // The room id falls back to an empty string when any link in the chain is null. The
            // callback ignores its result.
            getOperateManager()?.takeSeatByIndex(mView.getRoomBaseInfo()?.voiceRoom?.roomId?: "", 1) { _, _ -> }
        }
    }

    override fun getOperateManager(): IBaseVoiceRoomOperateManager? {
        return OperateManagerProvider.getInstance()
    }

    override fun createSeatModel(): VoiceRoomInfoManager {
        return VoiceRoomManager.getRoomInfoManager()
    }

    /** The user leaves the seat they hold (the page's mic-down button); the seats then redraw. */
    fun refreshMemberRole() {
        val plugin = CoreProxy.getService(SeatPlugin::class.java) ?: return
        // Finds the first non-null seat whose uid matches the current user. If there is none,
        // nothing is left.
        plugin.getSeats()?.firstOrNull { it != null && it.uid == AppUtils.getUid() }?.let {
            plugin.leaveSeat(it.sdkOpenid, null)
        }
    }

    fun getThreadManager(){
        val observable = business.getRecentGifts(VoiceRoomManager.getRoomInfoManager().getRoomId(), 1)
        // The safe calls on view skip every update while no view is attached.
        RxUtils.subscribe(observable, onError = {
            view?.setStateVisible(true)
        }, onNext = { list: List<VoiceRoomAllGiftEntity> ->
            view?.setLoading(false)
            if (list.isEmpty()) {
                // An empty first page shows the state view, just as an error does.
                view?.setStateVisible(true)
            } else {
                view?.setStateVisible(false)
            }
        })
    }
}
