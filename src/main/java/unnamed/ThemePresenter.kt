/*
 * Fetches a hunter's theme service info by uid and passes it to the ThemeServiceView. The
 * presenter is injectable and acts as a CategoryHost.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

class ThemePresenter @Inject constructor() : ReferablePresenter<ThemeServiceView>(), CategoryHost {

    private val business: OrderInteractor by lazy {
        OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }

    fun loadThemeInfo(uid: Int) {
        // On error, the stack trace is printed and the view is switched to its loading state.
        val disposable = business.getHunterThemeService(uid).subscribeBy(
                onError = { thr -> thr.printStackTrace(); view.showLoading() },
                onNext = { info -> view.showThemeInfo(info) })
        addDisposable(DisposableWrapper(disposable))
    }

}
