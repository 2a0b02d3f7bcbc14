/*
 * Fetches the exchange fee detail for a code and shows it, clears the view on error, and hands the
 * wrapped subscription to addDisposable.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class ExchangeFeeDetailPresenter : BasePresenter2<ExchangeFeeDetailView>() {
    private val repository = UserCenterRepository2(
        SkeletonDI.get().appContext,
        SkeletonDI.get().httpClient
    )

    fun loadExchangeFeeDetail(code: String) {
        val subscribe = repository.getExchangeFeeDetail(code)
            .subscribeBy(
                onError = {
                    view.clear()
                },
                onNext = {
                    view.showFeeDetail(it)
                }
            )

        addDisposable(DisposableWrapper(subscribe))
    }
}
