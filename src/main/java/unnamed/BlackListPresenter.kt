/*
 * Loads one page of the blacklist and reports it to a BlackListView. When offline it shows the
 * network error and makes no request. Otherwise the loading flag is raised when the request is
 * subscribed and lowered on either outcome. A failed request shows the error code that
 * ResponseParser extracts, and an empty page goes to showEmpty while a non-empty one goes to
 * showList.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.usercenter.mine.entity.BlackListDataEntity
import io.reactivex.rxkotlin.subscribeBy

class BlackListPresenter : BasePresenter2<BlackListView<BlackListDataEntity>>() {

    private val repository = UserCenterRepository2(SkeletonDI.appCmp().getContext(), SkeletonDI.appCmp().getHttpClient())

    fun loadBlackList(page: Int) {

        val networkManager = NetworkManager.getInstance()
        // Connectivity is checked only at call time; a connection lost after this point surfaces
        // through onError.
        if (!networkManager.isConnected) {
            view.showNetworkError()
            return
        }

        val disposable = repository.getAddBlackList(page).doOnSubscribe {
            view.onLoadFinished(true)
        }.subscribeBy(onError = {
            val errorCode = ResponseParser.getErrorCode(it)
            view.onLoadFinished(false)
            view.showError(errorCode, true)
        }, onNext = {
            view.onLoadFinished(false)
            if (it.isEmpty())
                view.showEmpty(true)
            else
                view.showList(it, false)
        })

        addDisposable(DisposableWrapper(disposable))
    }
}
