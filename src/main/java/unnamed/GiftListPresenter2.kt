/*
 * Loads a voice room's queue gifts and hands them to a VoiceRoomGiftView. With no network it only
 * asks the view to refresh. Otherwise it sets the gift visibility flag on subscribe and then gives
 * the view one of three results: an error code through selectGift, the empty state, or the list
 * with one gift id to preselect. After the list is shown the flag is cleared. The subscription
 * goes to addDisposable so the base presenter holds it.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class GiftListPresenter2 : BasePresenter2<VoiceRoomGiftView>() {

    private val mBusiness by lazy {
        VoiceRoomService.getInstance()
    }

    fun loadGiftList(pageType: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view?.refreshGifts()
        } else {
            // The room comes from the room info manager, so the list follows whichever room is current.
            val observable = mBusiness.getVoiceRoomQueueGifts(VoiceRoomManager.getRoomInfoManager().getRoomId())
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
                            // Only the hunter tab type picks hunterGiftId; any other pageType,
                            // boss or not, falls back to bossGiftId.
                            val giftId = if(pageType == GiftTabFragment.hunterType){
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
