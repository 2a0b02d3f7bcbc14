/*
 * Switches the user's matching setting on the server and mirrors the result in the SettingsView.
 * openMatching and closeMatching send 1 or 0 and, on success, store that value on the account's
 * user info. switchMatching sends a tab index and reverts the view's tab when the server declines
 * or the call fails.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class MatchingSwitchPresenter2 : BasePresenter2<SettingsView>() {

    /**
     * Built on first use from the app context and HTTP client.
     */
    private val business: UserCenterRepository2 by lazy { UserCenterRepository2(SkeletonDI.appCmp().appContext(), SkeletonDI.appCmp().httpClient()) }

    fun openMatching() {
        setMatchingEnabled(true)
    }

    fun closeMatching() {
        setMatchingEnabled(false)
    }

    fun switchMatching(tab :Int) {
        val disposable = business.openOrCloseMatchingPlayer(tab)
                .doOnSubscribe { view?.setChecked(true) }
                .subscribe({
                    view?.setChecked(false)
                    if (it.code == 0) {
                        view?.setTabIndex(tab)
                    } else {
                        // A nonzero code reverts to the other tab: 0 becomes 1, and every other
                        // value becomes 0.
                        view?.setTabIndex(if (tab == 0) 1 else 0)
                        view?.setTitle(it.msg)
                    }
                },{
                    view?.setChecked(false)
                    // A failed request reverts the tab the same way, then asks the view to
                    // refresh.
                    view?.setTabIndex(if (tab == 0) 1 else 0)
                    view?.refresh()
                })
        addDisposable(DisposableWrapper(disposable))
    }

    //开启或关闭匹配，true是开启，false是关闭
    private fun setMatchingEnabled(enabled: Boolean) {
        val value = if (enabled) 1 else 0
        val subscriber = business.openOrCloseMatchingPlayer(value).subscribeBy(
                { throwable -> view.setTitle(throwable.message) },
                { },
                { response ->
                    if (response.code == 0) {
                        // Only a zero response code updates the cached user info and the count
                        // shown.
                        val service = SkeletonDI.appCmp().accountManager
                        val userInfo: BaseUserInfo = service.userInfo
                        userInfo.setMacthSwitch(value)
                        view.setCount(value)
                    } else {
                        view.setTitle(response.msg)
                    }
                })
        addDisposable(DisposableWrapper(subscriber))
    }
}
