/*
 * Runs an activation request through a user-center repository that is built on first use, and
 * reports the outcome to the attached view. The view shows loading from subscription until a reply
 * or error arrives. The subscription is wrapped in DisposableWrapper and handed to the base
 * presenter.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class ActivationPresenter : BasePresenter2<ActionView>() {
    /**
     * Created on the first read of bussiness, so SkeletonDI.appCmp() must be ready by the first
     * activateNumber call.
     */
    private val businessLazy = lazy(ActivationRepositoryProvider)

    fun activateNumber(newPriceNumber: String, priceNumber: String) {
        val disposable = bussiness.activatePriceNumber(newPriceNumber, priceNumber)
            .doOnSubscribe { view.setLoading(true) }
            .subscribeBy(onError = {
                Logger2.info("burning", it.toString())
                view.setLoading(false)
                view.showMessage("")
            }, onNext = {
                view.setLoading(false)
                when (it.code) {
                    -1 -> view.showMessage(it.msg)
                    0 -> view.showError(it.msg)
                    else -> view.showMessage("")
                }
            })
        addDisposable(DisposableWrapper(disposable))
    }

    private val bussiness: UserCenterRepository2
        get() = businessLazy.value

    private object ActivationRepositoryProvider : Function0<UserCenterRepository2> {
        override fun invoke(): UserCenterRepository2 = createActivationRepository()

        private fun createActivationRepository(): UserCenterRepository2 =
            UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpRequest)
    }
}
