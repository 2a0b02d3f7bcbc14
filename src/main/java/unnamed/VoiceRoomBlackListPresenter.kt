/*
 * Pages through a voice room blacklist filtered by keyword, and removes users from it. refresh and
 * loadMore only set page, then both go through fetchBlackList. fetchBlackList accumulates results
 * into blackList and picks one view call from the total held and the latest page.
 * removeFromBlackList reports through a callback instead of the view.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBlackListItemBean
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomBlackListActivity
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class VoiceRoomBlackListPresenter : BasePresenter2<VoiceRoomBlackListView>() {
    val httpRequest: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }
    var blackList = arrayListOf<VoiceRoomBlackListItemBean>()

    var page = 1
    var keyword = ""

    /**
     * 刷新数据
     */
    fun refresh() {
        page = 1
        fetchBlackList()
    }

    /**
     * 加载更多数据
     */
    fun loadMore(loadMore: Boolean) {
        // Passing false re-requests the current page without advancing it.
        if (loadMore) {
            page++
        }
        fetchBlackList()
    }

    private fun fetchBlackList() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            // When offline no request is made, and page keeps the value just set.
            view.showBlackListEmpty()
        } else {
            view.showLoading(true)
            VoiceRoomService.getInstance().getVoiceRoomBlackList(keyword, page).subscribeBy(
                    onError = {
                        view.showLoading(false)
                        view.updateBlackListItem(101, true)
                    },
                    onNext = {
                        // 清空列表
                        if (page == 1) {
                            // Only page 1 replaces earlier rows; later pages append to them.
                            blackList.clear()
                        }
                        if (it.data != null) {
                            blackList.addAll(it.data ?: emptyList())
                        }
                        // The loading indicator is hidden once a response arrives.
                        view.showLoading(false)
                        if (blackList.size == 0) {
                            view.setRefreshEnabled(true)
                        } else {
                            // When rows are held, a page with data shows the whole accumulated
                            // list. An empty later page leaves the list as is and calls
                            // setLoadMoreEnabled(true), for example page 3 arriving empty after 40
                            // rows.
                            if (it.data != null && it.data?.isEmpty() != true) {
                                view.showBlackList(blackList, false)
                            } else {
                                view.setLoadMoreEnabled(true)
                            }
                        }
                    }
            )
        }
    }

    fun removeFromBlackList(item: VoiceRoomBlackListItemBean, callback: VoiceRoomBlackListActivity.Callback) {
        // The keyword is sent along with the user's bid, and every emitted response counts as
        // success.
        VoiceRoomService.getInstance().removeVoiceRoomBlackList(keyword, item.user.bid).subscribeBy(
                onError = { error: Throwable ->
                    callback.onFailure(error.message)
                },
                onNext = {
                    callback.onSuccess()
                })
    }
}
