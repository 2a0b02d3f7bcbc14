/*
 * Loads pages of presale activities from StarPresaleBusiness and reports each outcome to
 * StarPresaleListView. Both loaders pass page and status unchanged to getActivityList and register
 * the subscription with addDisposable; without network they only call showNetworkError(true). The
 * first-page load wraps the request in setLoadingState(true/false) and shows the empty state for a
 * null or empty result. The next-page load reports errors through showRefreshError and calls
 * setNoMoreData(true) when a page comes back empty.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class StarPresalePresenter : BasePresenter2<StarPresaleListView>() {
    val mStarPresaleBusiness: StarPresaleBusiness by lazy { StarPresaleBusiness.instance }

    fun loadFirstPage(page: Int, status: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mStarPresaleBusiness.getActivityList(page, status).doOnSubscribe {
                        view.setLoadingState(true)
                    }.subscribeBy(onError = { error ->
                        view.setLoadingState(false)
                        view.showErrorCode(true, ResponseParser.getErrorCode(error))
                    }, onNext = { list ->
                        view.setLoadingState(false)
                        if (list == null || list.isEmpty()) {
                            // A null or empty first page shows the empty state and never reaches
                            // showActivities.
                            view.showEmptyState(true)
                        } else {
                            // The no-more-data flag is reset before the list is shown, with false
                            // as the first argument to showActivities.
                            view.setNoMoreData(false)
                            view.showActivities(false, list)
                        }
                    })
                )
            )
        } else {
            view.showNetworkError(true)
        }
    }

    /**
     * No loading state is set on subscribe, but a result still calls setLoadingState(false), while
     * an error leaves it untouched.
     */
    fun loadNextPage(page: Int, status: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mStarPresaleBusiness.getActivityList(page, status).doOnSubscribe { }.subscribeBy(
                        onError = { error ->
                            view.showRefreshError(true, ResponseParser.getErrorCode(error))
                        },
                        onNext = { list ->
                            view.setLoadingState(false)
                            if (list == null || list.isEmpty()) {
                                view.setNoMoreData(true)
                            } else {
                                // Here the first argument is true, unlike the first-page call, and
                                // the no-more-data flag is cleared after the list is shown.
                                view.showActivities(true, list)
                                view.setNoMoreData(false)
                            }
                        }
                    )
                )
            )
        } else {
            view.showNetworkError(true)
        }
    }
}
