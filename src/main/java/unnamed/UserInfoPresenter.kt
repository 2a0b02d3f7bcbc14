/*
 * Presenter for the user-info view. It loads a member's profile for the current room and,
 * separately, stores that bid's pending-bid result in hunterStatus. The profile request calls
 * setFollowState(true) on subscribe and setFollowState(false) on either outcome, and reports
 * failures through showUserName. hunterStatus starts at 0 and changes only through setHunterStatus
 * or a successful loadHunterStatus.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class UserInfoPresenter : BasePresenter2<VoiceRoomUserInfoView>() {
    private var hunterStatus: Int = 0
    private val mVoiceHallBusiness: VoiceHallBusiness by lazy {
        UserInfoBusinessProvider.createBusiness()
    }

    fun setHunterStatus(hunterStatus: Int) {
        this.hunterStatus = hunterStatus
    }
    fun getHunterStatus(): Int {
        return hunterStatus
    }

    fun attachView(view: VoiceRoomUserInfoView) {
        this.view = view
    }
    /**
     * 获取用户个人资料
     */

    fun loadUserInfo(bidID:String){
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            val observable = mVoiceHallBusiness.let {
               // When no room info is loaded, an empty room id is sent instead of skipping the
               // request.
               val roomId=  VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId?:""
                it.getUserInfo(bidID, roomId).doOnSubscribe {
                    view.setFollowState(true)
                }
            }

            addDisposable(DisposableWrapper(observable.subscribeBy(onError = {
                view.setFollowState(false)
                view.showUserName("加载失败，请稍后再试( ${ResponseParser.getErrorCode(it)} )")
            }, onNext = {
                view.setFollowState(false)
                if (null != it && !it.equals("")) {
                    // Null results do not reach this line; they fall through to the generic
                    // failure text below.
                    view?.showUserInfo(it)

                } else {

                    view.showUserName("加载失败，请稍后再试")
                }
            }

            )))

        } else {
            // When offline, no request is made and the message is shown in the user-name slot.
            view.showUserName("网络不给力，请检查网络设置后再重试")
            return
        }
    }
    fun loadHunterStatus(bid:String) {
        // Each emitted value overwrites hunterStatus. Errors are only logged, so the previous
        // value stays.
        addDisposable(DisposableWrapper(SkeletonDI.appCmp().orderMod().getPendingBid(bid)
                .subscribeBy(onError = HunterStatusErrorLogger, onNext = { integer -> hunterStatus = integer })))
    }
}
