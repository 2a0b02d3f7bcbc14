/*
 * Turns matching on or off on the server. On success, it copies the new flag, 1 or 0, onto the
 * cached account user info. Both public methods go through switchMatching.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class MatchingSwitchPresenter : BasePresenter2<HintView>() {

    private val businessLazy = lazy(UserCenterRepositoryProvider)

    fun disableMatching() {
        switchMatching(false)
    }

    fun enableMatching() {
        switchMatching(true)
    }

    private fun switchMatching(on: Boolean) {
        val open = if (on) 1 else 0
        val disposable = business.openOrCloseMatchingPlayer(open)
            .subscribeBy({ result ->
                view.showToast(result.message)
            }, EmptyAction, { hjf ->
                if (hjf.code == 0) {
                    val userInfo = SkeletonDI.appCmp().accountManager.accountUserInfo
                    userInfo.macthSwitch = open
                } else {
                    view.showToast(hjf.msg)
                }
            })
        addDisposable(DisposableWrapper(disposable))
    }

    private val business: UserCenterRepository2
        get() = businessLazy.value

    private object UserCenterRepositoryProvider : Function0<UserCenterRepository2> {
        override fun invoke(): UserCenterRepository2 = createUserCenterRepository()

        private fun createUserCenterRepository(): UserCenterRepository2 =
            UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    }

    private object EmptyAction : Function0<Unit> {
        override fun invoke() {}
    }


}
