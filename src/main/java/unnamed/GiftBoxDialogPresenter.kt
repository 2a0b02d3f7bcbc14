/*
 * Presenter for the gift box dialog: it loads the box list, claims rewards and reports room entry,
 * each as an Rx subscription registered with the base presenter through addDisposable. attachView
 * must be called before loadGiftBoxList or receiveReward, because their success and error handlers
 * write to view. Those two calls check the network first; when offline they toast and return
 * without sending a request. reportEnterRoom has no network check and hands its results to
 * EnterRoomErrorLogger or EnterRoomSuccessLogger.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class GiftBoxDialogPresenter : BasePresenter2<VoiceRoomGiftBoxView>() {

    /**
     * Built on first use, so only a call to reportEnterRoom creates it.
     */
    private val httpRequest: VoiceHallBusiness by lazy {
        VoiceHallBusinessProvider.createBusiness()
    }

    fun attachView(view: VoiceRoomGiftBoxView) {

        this.view = view
    }

    /**
     * 获取礼物列表
     */
    fun loadGiftBoxList() {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {

            val observable = VoiceRoomService.getInstance().getVoiceRoomGiftBox()
            // Errors are only logged, so on failure the dialog receives nothing to show.
            addDisposable(DisposableWrapper(observable.subscribeBy(onError = GiftListErrorLogger, onNext = { mVoiceRoomGiftBoxEntity ->
                view.showGiftBox(mVoiceRoomGiftBoxEntity)
            })))
        } else {
            SkeletonDI.appCmp().toastManager().toast("网络开小差了，请重试")
            return
        }
    }

    /**
     * 领取奖励
     */
    fun receiveReward(rewardType: Int, pos: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {

            val observable = VoiceRoomService.getInstance().getVoiceRoomReward(rewardType)
            // On failure it shows a toast and passes pos back through setGiftBoxCount. On success
            // it forwards the reward list, waiting count and finish flag for that same pos.
            addDisposable(DisposableWrapper(observable.subscribeBy(onError = {
                SkeletonDI.appCmp().toastManager().toast("领取失败,请稍候重试")
                view.setGiftBoxCount(pos)
            }, onNext = { mVoiceReceptionHallEntity ->
                view.showRewardAnimation(mVoiceReceptionHallEntity.rewardList, pos, mVoiceReceptionHallEntity.waitReceiveNumber, mVoiceReceptionHallEntity.isFinish)
            })))
        } else {
            SkeletonDI.appCmp().toastManager().toast("网络开小差了，请重试")
            return
        }
    }

    /**
     * 宝箱对话框 上报进入语音房间统计接口
     */
    fun reportEnterRoom(errorCallback: Int, bean: VoiceRoomGiftBoxEntity) {
        // The first argument is fixed at 1 and the last two at 0; errorCallback is passed through
        // unchanged as the second argument.
        val observable = httpRequest.getOperationEntity(1, errorCallback, 0, 0)
        addDisposable(DisposableWrapper(observable
                .subscribeBy(onError = EnterRoomErrorLogger, onNext = EnterRoomSuccessLogger(bean))))
    }
}
