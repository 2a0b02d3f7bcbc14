package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity

class GiftPresenter : BaseVoiceRoomPresenter<VoiceRoomStateView>() {
    override fun initDataSource() {
        // The operate manager is initialised only when both the activity and roomBaseInfo are
        // present. Otherwise it is skipped without notice.
        view.getActivity6()?.let {
            view.roomBaseInfo?.let { base ->
                getOperateManager()?.initialize(it, view, this, base, createSeatModel())
            }
        }
        val isSub = SkeletonDI.appCmp().accountManager.isVip
        // Sent only for VIP accounts while the state view is active. A missing roomId goes out as
        // "".
        if (isSub && view.isStateActive()) {
            getOperateManager()?.sendRoomRequest(view.roomBaseInfo?.voiceRoom?.roomId?: "", 1) { _, _ -> }
        }
    }

    override fun getOperateManager(): IBaseVoiceRoomOperateManager? {
        return ChatActionManager.getOperateManager() as IBaseVoiceRoomOperateManager?
    }

    override fun createSeatModel(): VoiceRoomInfoManager {
        return VoiceRoomManager.getRoomInfoManager()
    }

    fun getThreadManager(){
        // Fetches page 1 only to decide visibility. The state view is shown on error or on an
        // empty list.
        val observable = business.getAllGiftList(VoiceRoomManager.getRoomInfoManager().roomId, 1)
        RxUtils.subscribe(observable, onError = {
            view?.setStateVisible(true)
        }, onNext = { list: List<VoiceRoomAllGiftEntity> ->
            view.setLoading(false)
            if (list.isEmpty()) {
                view?.setStateVisible(true)
            } else {
                view.setStateVisible(false)
            }
        })
    }
}
