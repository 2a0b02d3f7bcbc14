/*
 * Loads voice halls matching a key one page at a time and hands each page to the view, with a flag
 * telling whether it is appended. page holds the next page to request: refresh sets it to 1, and
 * each non-empty response moves it on by one. No list is kept here, so the view receives only the
 * rooms of each response.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import io.reactivex.rxkotlin.subscribeBy

class StarPresalePresenter5 : BasePresenter2<VoiceHallListView>() {
    val mStarPresaleBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }
    private var page = 1
    /**
     * 刷新数据
     *
     * @param key 用户的关键字
     */
    fun refresh(key: String) {
        // Reset even when offline, so a later loadMore starts from page 1.
        page = 1
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected()) {
            view.showNoNetwork(true)
        } else {
            val disposable = mStarPresaleBusiness.getVoiceHallListByTag(page, key)
                    .doOnSubscribe { view.showLoading(true) }
                    .subscribeBy(
                            onError = { error: Throwable ->
                                view.showLoading(false)
                                view.showError(true, ResponseParser.getErrorCode(error))
                            },
                            onNext = { list: VoiceHallEntityList? ->
                                view.showLoading(false)
                                if (list == null || list.voiceRoomList == null || list.voiceRoomList?.isEmpty() == true) {
                                    view.showEmpty(true)
                                } else {
                                    // Example: refresh requests page 1 and a non-empty result sets
                                    // page to 2. The next loadMore then requests page 2, and page
                                    // becomes 3 if that page is non-empty too.
                                    this.page++
                                    view.showVoiceHallList(false, list.voiceRoomList)
                                }
                            }
                    )
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMore(key: String) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected()) {
            view.showNoNetwork(true)
        } else {
            // Unlike refresh, no loading indicator is shown on subscribe, though
            // showLoading(false) still runs on a response. Errors go to updateHallStatus rather
            // than showError.
            val disposable = mStarPresaleBusiness.getVoiceHallListByTag(page, key).doOnSubscribe { }
                    .subscribeBy(
                            onError = { error: Throwable -> view.updateHallStatus(true, ResponseParser.getErrorCode(error)) },
                            onNext = { list: VoiceHallEntityList? ->
                                view.showLoading(false)
                                if (list == null || list.voiceRoomList == null || list.voiceRoomList?.isEmpty() == true) {
                                    // An empty page leaves page unchanged, so calling loadMore
                                    // again asks for the same page.
                                    view.showLoadMoreEmpty(true)
                                } else {
                                    page++
                                    view.showVoiceHallList(true, list.voiceRoomList)
                                }
                            }
                    )
            addDisposable(DisposableWrapper(disposable))
        }
    }
}
