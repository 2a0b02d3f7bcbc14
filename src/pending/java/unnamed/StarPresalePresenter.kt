package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * Pages presale activities filtered by status. Offline skips the request and calls setNoNetwork.
 */
class StarPresalePresenter : BasePresenter2<StarPresaleListView>() {
    val mStarPresaleBusiness: StarPresaleBusiness by lazy { StarPresaleBusiness.getInstance() }

    /**
     * The loading indicator starts on subscribe. A null or empty list shows the empty state,
     * otherwise the list with false.
     */
    fun loadFirstPage(page: Int, status: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mStarPresaleBusiness.getActivityList(page, status).doOnSubscribe {
                        view.setLoading(true)
                    }.subscribeBy(onError = { error ->
                        view.setLoading(false)
                        view.showActivitiesError(true, getErrorCode(error))
                    }, onNext = { list ->
                        view.setLoading(false)
                        if (list == null || list.isEmpty()) {
                            view.setEmptyState(true)
                        } else {
                            view.setNoMoreVisible(false)
                            view.showActivities(false, list)
                        }
                    })
                )
            )
        } else {
            view.setNoNetwork(true)
        }
    }

    /**
     * No loading indicator on subscribe. Errors go to showLoadMoreError, and results go to
     * showActivities with true.
     */
    fun loadNextPage(page: Int, status: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mStarPresaleBusiness.getActivityList(page, status).doOnSubscribe { }.subscribeBy(
                        onError = { error ->
                            view.showLoadMoreError(true, getErrorCode(error))
                        },
                        onNext = { list ->
                            view.setLoading(false)
                            if (list == null || list.isEmpty()) {
                                // A null or empty later page shows the no-more footer and leaves
                                // the shown activities alone.
                                view.setNoMoreVisible(true)
                            } else {
                                view.showActivities(true, list)
                                view.setNoMoreVisible(false)
                            }
                        }
                    )
                )
            )
        } else {
            view.setNoNetwork(true)
        }
    }
}
