/*
 * Pages through special-care intimates, adds the results to intimates, and reports loading, empty,
 * error and end states to the view. page holds the next page to request, and refreshIntimates
 * resets it to 1 before loading.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.usercenter.person.entity.Intimate
import io.reactivex.rxkotlin.subscribeBy

/**
 * 位 置 特别关注（亲密关系）
 */
class SpecialCarePresenter : BasePresenter2<IntimateView>() {

    private val business: UserCenterRepository2 by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    }

    private var page = 1
    private val pageSize = 30
    var intimates = arrayListOf<Intimate>()

    fun loadIntimates(type: Int, status: Int) {
        // Without a network the view gets the error state and page is left unchanged.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            view.setError(true)
            return
        }
        if (page == 1) {
            view.setLoading(true)
        }
        val intimateOb = business.getSpecialCareIntimates(type, status, page, pageSize)
        addDisposable(DisposableWrapper(intimateOb.subscribeBy(onError = {
            view.setLoading(false)
            val errorCode = ResponseParser.getErrorCode(it)
            view.setCount(true, errorCode)
        },
                onNext = {
                    view.setLoading(false)
                    if (it.isNullOrEmpty()) {
                        // An empty first page means there is no data at all; an empty later page
                        // sets refreshing instead.
                        if (page == 1) {
                            view.setEmpty(true)
                        } else {
                            view.setRefreshing(true)
                        }
                        return@subscribeBy
                    }
                    if (page == 1) {
                        intimates.clear()
                    }
                    intimates.addAll(it)
                    view.showIntimates(intimates, false)
                    if (it.size < pageSize) {
                        view.setRefreshing(true)
                    } else {
                        page++
                    }
                })))
    }

    fun refreshIntimates(type: Int, status: Int) {
        page = 1
        loadIntimates(type, status)
    }
}
