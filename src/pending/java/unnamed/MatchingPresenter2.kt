package unnamed

import android.text.TextUtils
import io.reactivex.rxkotlin.subscribeBy

class MatchingPresenter2 : BasePresenter2<MatchingView>() {

    private val mRespository: RenviLinSquareRespository by lazy {
        RenviLinSquareRespository(
            SkeletonDI.appCmp().networkService,
            SkeletonDI.appCmp().cacheStore
        )
    }

    /**
     * refreshMatching resets this to 1, and loadMoreMatching raises it before each request.
     */
    private var page: Int = 1
    var isLoadingMore: Boolean = false
        private set

    fun refreshMatching() {
        page = 1
        mView.showLoading()
        mView.hideEmptyView()
        mView.hideErrorView()

        val disposable = mRespository.getMatchingPlayers(page)
            .map { response ->
                response.list.forEach {
                    it.userTag = response.userTag
                    it.gameTag = response.gameTag
                    it.portraitsConfig = response.portraitsConfig
                }
                response
            }
            .subscribeBy(
                onError = { mView.showError() },
                onNext = { response ->
                    if (response.list.isEmpty()) {
                        mView.showEmpty()
                    } else {
                        mView.showPlayers(response.list)
                    }
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    fun loadMoreMatching() {
        isLoadingMore = true
        // page is raised before the request. An error neither lowers it nor clears isLoadingMore,
        // which only onNext resets.
        page++

        val disposable = mRespository.getMatchingPlayers(page)
            .map { response ->
                response.list.forEach {
                    it.userTag = response.userTag
                    it.gameTag = response.gameTag
                    it.portraitsConfig = response.portraitsConfig
                }
                response
            }
            .subscribeBy(
                onError = { },
                onNext = { response ->
                    mView.showPlayers(response.list)
                    isLoadingMore = false
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    fun updateMatchingCondition(gender: Int, isOn: Boolean) {
        val value = if (isOn) 1 else 0
        val disposable = mRespository.updateMatchingCondition(gender, value)
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { refreshMatching() }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    fun loadPersonalMatchingStatus() {
        val disposable = mRespository.getPersonalMatchingStatus()
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { status ->
                    SkeletonDI.appCmp().statusStore.personalStatus.setStatus(status.code)
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showRenviLinTips() {
        val renviLinSwitchManager = SkeletonDI.appCmp().renviLinSwitchManager
        val tips = renviLinSwitchManager.cityCode
        // TextUtils.isEmpty treats null and "" alike, so the view only gets non-empty text.
        if (!TextUtils.isEmpty(tips)) {
            mView.showTips(tips)
        }
    }
}
