/*
 * Pages through a watch list and loads a guard list for a bid, feeding VoiceRoomGuardListView.
 * loadWatchList resets page to 1 and shows the first batch. loadMoreWatchList requests the current
 * page and passes true to showWatchList. So loadWatchList must run first to keep page in step.
 * Each non-empty batch advances page by one. setGuardEmpty receives true when a batch holds at
 * least 15 items.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * description: 观看列表与守护列表
 */

class VoiceRoomWatchPresenter : BasePresenter2<VoiceRoomGuardListView>() {

    /**
     * Unlike the other presenters, this one uses the IVoiceRoomApiService from VoiceRoomService,
     * not VoiceHallBusiness.
     */
    val mBusiness : IVoiceRoomApiService by lazy { VoiceRoomService.getInstance() }

    /**
     * Next page to request. For example, a refresh returning 15 items sets page to 2 with
     * setGuardEmpty(true); a following load returning 7 sets page to 3 with setGuardEmpty(false).
     */
    private var page = 1

    fun loadWatchList(bid: String) {

        if (!NetworkManager.getInstance().isConnected) {
            mView.setGuardRefreshing(true)
            return
        }

        // The reset comes before the request, so a refresh always starts from the first page
        // regardless of earlier loads.
        page = 1

        val disposable = mBusiness
                .getWatchList(bid,page)
                .doOnSubscribe {
                    mView.setGuardLoading(true)
                }
                .subscribeBy(
                        onError = { e ->
                            mView.setGuardLoading(false)
                            mView.updateGuardCount(true,ResponseParser.getErrorCode(e))
                        },
                        onNext = {
                            mView.setGuardLoading(false)
                            if (it == null || it.size == 0) {
                                // A null or empty first page clears the list.
                                mView?.clearGuardList()
                            } else {
                                page ++
                                mView?.setGuardEmpty(it.size >= 15)
                                // The second argument is false here and true in loadMoreWatchList,
                                // which separates the first page from later ones.
                                mView?.showWatchList(it,false)
                            }
                        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Shows no loading indicator. Errors only reach updateGuardCount.
     */
    fun loadMoreWatchList(bid: String) {
        if (!NetworkManager.getInstance().isConnected) {
            mView.setGuardRefreshing(true)
            return
        }

        val disposable = mBusiness
                .getWatchList(bid,page)
                .subscribeBy(
                        onError = { e ->
                            mView.updateGuardCount(true,ResponseParser.getErrorCode(e))
                        },
                        onNext = {
                            if (it.size == 0) {
                                // An empty later page leaves page unchanged, so the next call
                                // requests the same page again.
                                mView?.setGuardEmpty(false)
                            } else {
                                page ++
                                mView?.setGuardEmpty(it.size >= 15)
                                mView?.showWatchList(it,true)
                            }
                        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 加载守护列表
     */
    fun loadRadioGuardList(bid:String) {
        // Fetches the guard list in a single call, with no connectivity check or paging. A null or
        // empty list gives setGuardMore(false). Otherwise the list is shown, then
        // setGuardMore(true) is called.
        val disposable = mBusiness
                .getRadioGuardList(bid)
                .subscribeBy(
                        onError = { },
                        onNext = { t ->
                            if (t.voiceRoomRadioGuardList == null || t.voiceRoomRadioGuardList?.size == 0) {
                                mView?.setGuardMore(false)
                            } else {
                                mView?.showGuardList(t.voiceRoomRadioGuardList)
                                mView?.setGuardMore(true)
                            }
                        })
        addDisposable(DisposableWrapper(disposable))
    }

}
