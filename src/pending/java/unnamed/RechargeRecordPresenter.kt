package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * Pages recharge records. Both loaders skip the request when offline and report it through
 * setNoNetwork instead.
 */
class RechargeRecordPresenter : BasePresenter2<RechargeRecordView>() {

    val mPromotionBusiness: PromotionBusiness by lazy {
        PromotionBusiness.getInstance()
    }

    /**
     * Shows the loading indicator only once subscribed. A null or empty first page shows the empty
     * state instead of a list.
     */
    fun loadFirstPage(page: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mPromotionBusiness.getRechargeRecords(page).doOnSubscribe { view.setLoading(true) }.subscribeBy(
                        onError = { error ->
                            view.setLoading(false)
                            view.showRechargeRecordsError(true, getErrorCode(error))
                        },
                        onNext = { list ->
                            view.setLoading(false)

                            if (list == null || list.isEmpty()) {
                                view.showEmptyState(true)
                            } else {
                                view.setNoMoreVisible(false)
                                // Passes false here; loadNextPage passes true for later pages.
                                view.showRechargeRecords(false, list)
                            }
                        }
                    )
                )
            )
        } else {
            view.setNoNetwork(true)
        }
    }

    /**
     * Shows no loading indicator on subscribe but still clears it on success. Errors go to
     * showRechargePage rather than the full error state.
     */
    fun loadNextPage(page: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mPromotionBusiness.getRechargeRecords(page).doOnSubscribe { }.subscribeBy(
                        onError = { error ->
                            view.showRechargePage(true, getErrorCode(error))
                        },
                        onNext = { list ->
                            view.setLoading(false)
                            if (list == null || list.isEmpty()) {
                                // A null or empty later page only shows the no-more footer and
                                // keeps the records already shown.
                                view.setNoMoreVisible(true)
                            } else {
                                view.showRechargeRecords(true, list)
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
