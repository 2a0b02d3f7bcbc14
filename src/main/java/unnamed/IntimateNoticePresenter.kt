/*
 * Sends the intimate-notice status change request and maps its outcome onto view states; both
 * methods issue the same request and differ only in the states they show.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class IntimateNoticePresenter : BasePresenter2<StateView2>() {

    private val userCenterRepository: UserCenterRepository2 by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().getAppContext(), SkeletonDI.appCmp().getHttpClient())
    }

    /**
     * A response with code 0 shows loading; a non-zero code or an error hides it.
     */
    fun toggleIntimateNotice() {
        val observable = userCenterRepository.changeIntimateNonticeStatus()
        val disposable = observable.subscribeBy(onError = {
            view.hideLoading()
        }, onNext = { result ->
            if (result.code != 0) view.hideLoading() else view.showLoading()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * A response with code 0 shows the empty state; a non-zero code or an error shows the error
     * state.
     */
    fun refreshIntimateNotice() {
        val observable = userCenterRepository.changeIntimateNonticeStatus()
        val disposable = observable.subscribeBy(onError = {
            view.showError()
        }, onNext = { result ->
            if (result.code != 0) view.showError() else view.showEmpty()
        })
        addDisposable(DisposableWrapper(disposable))
    }
}
