/*
 * Loads the paged voice hall list for the current category and keyword. It keeps items, the list
 * the view shows, as an optional resource-position block followed by every room loaded so far.
 * refresh resets to page 1 and replaces the contents, while loadMore asks for the next page and
 * appends. Both check the network first and, when offline, only call setSpeakerEnabled(true) on
 * the view.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VocieHallTabResources
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import io.reactivex.rxkotlin.subscribeBy

class VoiceHallListPresenter : BasePresenter2<RoomModeView>() {
    /**
     * Set to true when a refresh request starts and back to false in either callback; loadMore
     * does not touch it.
     */
    var isLoading = false

    private val mStarPresaleBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }
    var items: ArrayList<Any> = arrayListOf()
    private var page = 1

    var category = 1
    var keyword = ""

    /**
     * mutableSetOf keeps insertion order, so rooms stay in arrival order, and a room equal to one
     * already held is not added again when a later page repeats it.
     */
    var voiceRooms = mutableSetOf<VoiceHallEntity>()

    /**
     * 刷新数据
     */
    fun refresh() {
        // The page resets even when offline, so a loadMore after an offline refresh asks for page
        // 2.
        page = 1
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            view.setSpeakerEnabled(true)
        } else {
            isLoading = true
            val disposable = mStarPresaleBusiness.getVoiceHallList(page, category, keyword).doOnSubscribe { view.setChatEnabled(true) }
                    .subscribeBy(
                            onError = { error: Throwable ->
                                isLoading = false
                                view.setChatEnabled(false)
                                view.setTabEnabled(true, ResponseParser.getErrorCode(error))
                            },
                            onNext = { it: VoiceHallEntityList? ->
                                isLoading = false
                                items.clear()
                                view.setChatEnabled(false)
                                if ((it == null) || (it.voiceRoomList == null) || (it.voiceRoomList?.isEmpty() == true)) {
                                    items.clear()
                                    view.setMicEnabled(true)
                                } else {
                                    // The elvis binds before the comparison, so a missing position
                                    // list counts as size 0 and adds no block.
                                    if (it.voiceRoomResourcePositionList?.size ?: 0 > 0) {
                                        it.voiceRoomResourcePositionList?.let { posList ->
                                            items.add(VocieHallTabResources(posList))
                                        }
                                    }


                                    // Rooms from earlier pages are dropped, so a refresh starts
                                    // the set over.
                                    voiceRooms.clear()
                                    voiceRooms.addAll(it.voiceRoomList ?: emptyList())

                                    items.addAll(voiceRooms)

                                    view.setRoomModeEnabled(false)
                                    view.setVideoEnabled(false)
                                }
                            }
                    )
            addDisposable(DisposableWrapper(disposable))
            addDisposable(DisposableWrapper(disposable))
        }

    }

    /**
     * 加载更多数据
     */
    fun loadMore() {


        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isConnected) {
            view.setSpeakerEnabled(true)
        } else {
            // The page advances before the request; for example, after a refresh on page 1 this
            // asks for page 2.
            page++
            val disposable = mStarPresaleBusiness.getVoiceHallList(page, category, keyword)
                    .subscribeBy(
                            onError = { error: Throwable -> view.updateRoomMode(true, ResponseParser.getErrorCode(error)) },
                            onNext = { list: VoiceHallEntityList ->
                                view.setChatEnabled(false)
                                if (list.voiceRoomList != null && list.voiceRoomList?.isEmpty() != true) {
                                    // Items are rebuilt from every room loaded so far; the
                                    // resource positions block added by refresh stays first.
                                    items.removeAll { item -> item !is VocieHallTabResources }
                                    voiceRooms.addAll(list.voiceRoomList ?: emptyList())
                                    items.addAll(voiceRooms)
                                    view.setVideoEnabled(true)
                                    view.setRoomModeEnabled(false)
                                } else {
                                    // An empty or missing room list leaves items unchanged and
                                    // only signals setRoomModeEnabled(true).
                                    view.setRoomModeEnabled(true)
                                }
                            }
                    )
            addDisposable(DisposableWrapper(disposable))
        }


    }
}
