package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class GiftListPresenter2 : BasePresenter2<VoiceRoomGiftView>() {

    private val mBusiness: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    fun loadGiftList(pageType: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view?.refreshGifts()
        } else {
            // The room comes from RoomInfoManager, so the list follows whichever room is current.
            val observable = mBusiness.getQueueGiftList(RoomInfoManager.getInstance().roomId)
                .doOnSubscribe {
                    view.setGiftVisible(true)
                }

            val disposable = observable.subscribeBy(
                    onError = {
                        view.selectGift(ResponseParser.getErrorCode(it))
                    },
                    onNext = {
                        if (it == null || it.giftList == null || it.giftList.isEmpty()) {
                            view.showGiftEmpty()
                        } else {
                            // Only a pageType equal to the hunter type picks hunterGiftId. Every
                            // other value gets bossGiftId.
                            val giftId = if(pageType == HunterGiftFragment.factory.getHunterType()){
                                                        it.hunterGiftId
                                            }else{
                                                        it.bossGiftId
                                            }
                            view?.setGiftList(it.giftList, giftId)
                            view?.setGiftVisible(false)
                        }
                    })
            addDisposable(DisposableWrapper(disposable))
        }
    }
}
