/*
 * Pages through the hunter room list 20 at a time, accumulating results in hunterInfos. page holds
 * the next page to fetch and advances only after a full page. A short page instead shows the end
 * state, and a later call fetches that same page again. refresh resets to page 1, and the first
 * page's results replace the list.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import io.reactivex.rxkotlin.subscribeBy

class RoomListPresenter : BasePresenter2<VoiceRoomHunterListView>() {

    private var page: Int = 1
    private val pageSize = 20
    val httpRequest by lazy(RoomListRequestFactory())
    val hunterInfos = ArrayList<BaseHunterInfoEntity>()

    /** 请求直播间列表 */
    fun loadRoomList() {

        httpRequest.getVoiceRoomHunterList(page, pageSize)
            .doOnSubscribe { mView.showLoading(true) }
            .subscribeBy(
                onNext = {
                    mView.showLoading(false)

                    if (it.isNotEmpty()) {
                        if (page == 1) {
                            hunterInfos.clear()
                        }
                        hunterInfos.addAll(it)
                        mView.showHunterList(hunterInfos, page == 1)

                        // Example: 20 items move page from 1 to 2, while 7 items keep page at 1
                        // and show the empty/end state.
                        if (it.size < pageSize) {
                            mView.showHunterEmpty()
                        } else {
                            page += 1
                        }
                    } else {
                        // An empty first page clears old items and stops the refresh indicator.
                        if (page == 1) {
                            mView.setHunterRefreshing(false)
                            hunterInfos.clear()
                            mView.showHunterList(hunterInfos, true)
                            mView.showHunterEmpty()
                        } else {
                            mView.showHunterEmpty()
                        }
                    }
                },
                onError = {
                    mView.showLoading(false)
                    mView.showHunterTitle(it.message.toString())
                }
            ).addTo(this)
    }

    /** 重新刷新数据*/
    fun refresh() {
        page = 1
        loadRoomList()
    }
}
