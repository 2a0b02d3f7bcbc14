/*
 * Loads the current room's recent gifts into a GiftListView one page at a time, using a page
 * counter shared by both load methods. refresh sets the counter back to 1 and loads the first
 * page, while loadMore asks for whatever page the counter holds. Each non-empty result moves the
 * counter up by one. When the network is down, neither method sends a request; both report the
 * offline state through setAllGiftFlags instead.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity
import com.privetix.skeleton.manager.NetworkManager

class BusinessPresenterHome : BasePresenter2<GiftListView>() {
    private val businessLazy = lazy { VoiceRoomService.getInstance() }
    private var page = 1

    fun refresh(){
        val networkManager = NetworkManager.getInstance().isNetworkConnected()
        //网络未连接
        if (!networkManager) {
            // The second flag depends on whether the gift list is already shown: false when it is,
            // true when it is not.
            if (view.isAllGiftShowing()) {
                view.setAllGiftFlags(true, false)
            } else if (!view.isAllGiftShowing()) {
                view.setAllGiftFlags(true, true)
            }
            return
        }
        this.page = 1
        // The doOnSubscribe hook sets setChatEnabled(true) when the request starts, and both
        // result callbacks set it back to false.
        val observable = business.getRecentGifts(VoiceRoomManager.getRoomInfoManager().getRoomId(), page)
                .doOnSubscribe { view.setChatEnabled(true) }
        RxUtils.subscribe(observable, onError = {
            view.setChatEnabled(false)
            val errorCode = ResponseParser.getErrorCode(it)
            //显示错误消息
            view.setTabEnabled(true, errorCode)
        }, onNext = { list: List<VoiceRoomAllGiftEntity>? ->
            view.setChatEnabled(false)
            if (list == null || list.isEmpty()) {
                // An empty first page leaves the counter at 1.
                view.setMicEnabled(true)
            } else {
                // For example, after page 1 loads the counter becomes 2, so the next loadMore
                // fetches page 2.
                page++
                view.showAllGifts(list.toMutableList(), false)
            }
        })
    }

    fun loadMore(){
        val networkManager = NetworkManager.getInstance().isNetworkConnected()
        //网络未连接
        if (!networkManager) {
            if (view.isAllGiftShowing()) {
                view.setAllGiftFlags(true, false)
            } else if (!view.isAllGiftShowing()) {
                view.setAllGiftFlags(true, true)
            }
            return
        }
        // The counter is not reset here, so this continues from the last page that loaded.
        val observable = business.getRecentGifts(VoiceRoomManager.getRoomInfoManager().getRoomId(), page)
                .doOnSubscribe {  }
        RxUtils.subscribe(observable, onError = {
            val errorCode = ResponseParser.getErrorCode(it)
            view.setAllGiftEnabled(true, errorCode)
        }, onNext = { list ->
            if(list == null || list.isEmpty()){
                view.setVideoEnabled(true)
            }else{
                // The true flag makes the view append these gifts, where refresh passes false.
                view.showAllGifts(list.toMutableList(),true)
                page++
            }
        })
    }

    /**
     * The getter reads the lazy value, so VoiceRoomService.getInstance runs only on first access.
     */
    private val business: VoiceRoomService
        get() = businessLazy.value
}
