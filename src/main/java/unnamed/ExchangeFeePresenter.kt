/*
 * Pages through an exchange fee list of a given type, with page as the shared cursor. A fresh load
 * resets it to 1, a load-more continues from it, and each successful emission advances it by one
 * before the list is shown.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class ExchangeFeePresenter : BasePresenter2<ExchangeFeeView>() {
    private val repository = UserCenterRepository2(
        SkeletonDI.get().appContext,
        SkeletonDI.get().httpClient
    )

    /**
     * Next page to request. It starts at 1 and is only raised in onNext, so errors leave it
     * unchanged.
     */
    private var page: Int = 1

    fun loadExchangeFeeList(type: Int) {
        page = 1
        val subscribe = repository.getExchangeFeeList(type, page)
            .subscribeBy(
                onError = { view.showMessage("网络错误") },
                onNext = { page++; view.showList(it, false) }
            )

        addDisposable(DisposableWrapper(subscribe))
    }

    fun loadMoreExchangeFeeList(type: Int) {
        val subscribe = repository.getExchangeFeeList(type, page)
            .subscribeBy(
                onError = { view.showMessage("网络错误") },
                onNext = { page++; view.showList(it, true) }
            )

        addDisposable(DisposableWrapper(subscribe))
    }

    // Reloads from the first page until one page has loaded, then appends the next page.
    fun loadExchangeFeeListByMode(type: Int) {
        // A failed first load leaves page at 1, so the next call retries a full reload instead of
        // appending.
        if (page == 1){
            loadExchangeFeeList(type)
        }else{
            loadMoreExchangeFeeList(type)
        }
    }
}
