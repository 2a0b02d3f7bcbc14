/*
 * Loads the user's service list into a ServiceView and sends a new category order to the server.
 * Offline, the list request is skipped and the empty state is shown. Timeouts also show the empty
 * state, while other errors just hide loading.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy
import com.privetix.skeleton.manager.NetworkManager

class MyServicePresenter : BasePresenter2<ServiceView>() {

    /**
     * Created lazily on the first request.
     */
    private val userCenterRepository: UserCenterRepository2 by lazy { UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient) }


    fun loadMyService() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showEmpty()
            return
        }
        val disposable = userCenterRepository.getMyServiceList()
                        .doOnSubscribe { view.setLoading(true) }
                .subscribeBy(
                { throwable ->
                    view.setLoading(false)
                    ResponseParser.getErrorCode(throwable)
                    if (ResponseParser.isTimeout(throwable)) {
                        view.showEmpty()
                    } else {
                        view.hideLoading()
                    }
                },
                {
                },
                { myServiceRemoteBeans ->
                    view.setLoading(false)
                    view.showService(myServiceRemoteBeans)
                }
        )
        addDisposable(DisposableWrapper(disposable))
    }


    fun loadCategoryList(categoryIdList: String) {
        // Whatever sortService returns is registered with addDisposable. Success clears the view;
        // failure shows the server message and ignores the status code.
        addDisposable(userCenterRepository.sortService(categoryIdList, object : ResultCallback7<String>() {
            override fun onSuccess(entity: String) {
                view.clear()
            }

            override fun onFailure(statusCode: Int, message: String) {
                view.showMessage(message)
            }
        }))
    }

}
