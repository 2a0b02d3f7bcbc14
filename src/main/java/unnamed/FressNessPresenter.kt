/*
 * Loads the current user's info freshness, showing the loading state while the request runs, then
 * showing the info or an empty state.
 */
package unnamed

class FressNessPresenter : BasePresenter2<FressNessView>() {
    private val repository: UserCenterRepository by lazy {
        val context = SkeletonDI.appCmp().applicationContext()
        val request = SkeletonDI.appCmp().httpRequest()
        UserCenterRepository(context, request)
    }

    fun loadFressNess() {
        val accountManager = SkeletonDI.accountManager()
        val subscribe = repository.getInfoFreshness(accountManager.userId)
                .doOnSubscribe { view.setLoading(true) }
                .subscribe({ info ->
                    view?.setLoading(false)
                    // A null result falls through the elvis operator to showEmpty, which is the
                    // same outcome as an error.
                    info?.run {
                        view?.showInfo(this)
                    } ?: view?.showEmpty()
                }, {
                    view?.setLoading(false)
                    view?.showEmpty()
                })
        addDisposable(subscribe)
    }
}
