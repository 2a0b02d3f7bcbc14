/*
 * Presenter for the paged list of users who liked this user. setRefreshing restarts at page 1 and
 * replaces the list, while setLoadingMore advances pageNo and appends; both share pageNo and the
 * lazily created repository. The refresh flag becomes request argument 1 or 0. loadList shows the
 * rules text as a toast.
 */
package unnamed

import android.text.TextUtils

class LikeMeListPresenter : BasePresenter2<LikeMeContract.LikeMeView>(), LikeMeContract.LikeMePresenter {
    companion object {
        const private val SHOW_LIKE_ME_GUIDE_KEY = "HAS_SHOW_LIKE_ME_LIST_GUIDE"
    }
    private var pageNo = 1
    // Rule description shown as-is when set; fetched from the server while empty
    private var keyword = ""
    private val business = lazy({ ->
        MatchingRepositoryImpl()
    })
    private fun getBusiness(): MatchingRepositoryImpl = business.value

    override fun setRefreshing(refresh: Boolean) {
        pageNo = 1
        view.showRefreshing()
        val disposable = RxUtils.subscribe(getBusiness().fetchLoveMeList(if (refresh) 1 else 0, pageNo)
                , {
            view.hideRefreshing()
        }) {
            val list = it.data.list
            // A null or empty first page both show the empty view.
            if (list == null) {
                view.showEmptyView()
            } else if (list.isEmpty()) {
                view.showEmptyView()
            } else {
                view.showList(list)
                // The guide is shown only once
                if (!SkeletonDI.appCmp().preferences.get(SHOW_LIKE_ME_GUIDE_KEY, false)) {
                    view.hideLoading()
                    SkeletonDI.appCmp().preferences.put(SHOW_LIKE_ME_GUIDE_KEY, true)

                }
            }

        }
        addDisposable(disposable)
    }

    override fun setLoadingMore(refresh: Boolean) {
        // The page number goes up before the request is sent, and goes back down when the request
        // fails.
        pageNo ++
        val disposable = RxUtils.subscribe(getBusiness().fetchLoveMeList(if (refresh) 1 else 0, pageNo), {
            pageNo --
            view.showNetworkError()
        }) {
            // A null page counts as empty, which the view also reports through showNetworkError.
            val list = it.data.list ?: arrayListOf()
            if (list.isEmpty()) {
                view.showNetworkError()
            } else {
                view.appendList(list)
            }
        }
        addDisposable(disposable)
    }

    override fun loadList() {
        if (TextUtils.isEmpty(keyword)) {
            // Fetch failures are ignored, so no toast appears.
            val disposable = RxUtils.subscribe(getBusiness().fetchRules(), {

            }) {
                view.showToast(it.data.ruleDescription)
            }
            addDisposable(disposable)
        } else {
            view.showToast(keyword)
        }
    }

}
