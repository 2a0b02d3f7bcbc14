/*
 * Drives a matching screen that pages through player cards from SquareApiClient and pushes them to
 * MatchingView. loadCards fetches page 1 and shows either the cards or a no-more state, while
 * loadMore fetches the next page and appends it, with page and isLoadingMore shared between the
 * two. updateMatchingCondition sends a new condition and restarts from loadCards on success.
 */
package unnamed

import android.text.TextUtils
import io.reactivex.rxkotlin.subscribeBy

class MatchingPresenter2 : BasePresenter2<MatchingView>() {

    /**
     * Built on first use from the app component's context and HTTP client, so nothing is created
     * until a request runs.
     */
    private val mRespository: SquareApiClient by lazy {
        SquareApiClient(
            SkeletonDI.appCmp().appContext,
            SkeletonDI.appCmp().httpClient
        )
    }

    /**
     * loadCards resets this to 1, and loadMore raises it before each request.
     */
    private var page: Int = 1
    /**
     * Set at the start of loadMore and cleared when that request ends either way; only this class
     * can write it.
     */
    var isLoadingMore: Boolean = false
        private set

    fun loadCards() {
        page = 1
        mView.showSearchingView()
        mView.hideEmptyLayout()
        mView.hideEmptyState()

        // Response-level userTag, gameTag and portraitsConfig are copied onto every card before
        // the view sees them, so each card carries them on its own.
        val disposable = mRespository.fetchMatchingPlayers(page)
            .map { response ->
                response.list.forEach {
                    it.userTag = response.userTag
                    it.gameTag = response.gameTag
                    it.portraitsConfig = response.portraitsConfig
                }
                response
            }
            .subscribeBy(
                onError = { mView.showSearchFailed() },
                onNext = { response ->
                    if (response.list.isEmpty()) {
                        // An empty first page shows the no-more state instead of appending
                        // nothing.
                        mView.showNoMoreCards()
                    } else {
                        mView.appendCards(response.list)
                    }
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    fun loadMore() {
        isLoadingMore = true
        // page is raised before the request. An error lowers it again and clears isLoadingMore,
        // as onNext also resets it.
        page++

        val disposable = mRespository.fetchMatchingPlayers(page)
            .map { response ->
                response.list.forEach {
                    it.userTag = response.userTag
                    it.gameTag = response.gameTag
                    it.portraitsConfig = response.portraitsConfig
                }
                response
            }
            .subscribeBy(
                onError = {
                    page--
                    isLoadingMore = false
                },
                onNext = { response ->
                    mView.appendCards(response.list)
                    isLoadingMore = false
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    fun updateMatchingCondition(gender: Int, isOn: Boolean) {
        // The boolean is sent as 1 or 0; success reloads the cards from page 1, and errors are
        // only printed.
        val value = if (isOn) 1 else 0
        val disposable = mRespository.updateMatchingCondition(gender, value)
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { loadCards() }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Stores the returned status code in the app cache under PERSONAL_MATCHING_STATUS; nothing
     * reaches the view, and errors are only printed.
     */
    fun loadPersonalMatchingStatus() {
        val disposable = mRespository.fetchPerfectInfoStatus()
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { status ->
                    SkeletonDI.appCmp().cache().put("PERSONAL_MATCHING_STATUS", status.code)
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows common tips using the renviLinSwitchManager's cityCode, skipping it when null or
     * empty.
     */
    fun showFirstTips() {
        val renviLinSwitchManager = SkeletonDI.appCmp().renviLinSwitchManager
        val tips = renviLinSwitchManager.cityCode
        if (!TextUtils.isEmpty(tips)) {
            mView.showCommonTips(tips)
        }
    }
}
