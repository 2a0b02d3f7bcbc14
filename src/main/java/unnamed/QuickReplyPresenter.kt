/*
 * Adds or updates a quick reply through the order interactor and closes the view on success. Both
 * methods use the same sequence: stop early when the network is unavailable, show loading on
 * subscribe, and hide it on any result. They then either dismiss the view or show a message.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class QuickReplyPresenter: BasePresenter2<ViewCallback>() {

    /**
     * Public, and created from the order component on first access.
     */
    val business: OrderInteractor by lazy {
        OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }

    fun updateQuickReply(id: String, content: String, type: String, delIsOpen: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView?.showMessage("网络开小差了，请重试")
            return
        }
        // The interactor takes its arguments in a different order, with type before id.
        val disposable = business.updateQuickReply(type, id, content, delIsOpen)
                .doOnSubscribe { mView.setLoadingVisible(true) }
                .subscribeBy(onNext = { response ->
                    mView.setLoadingVisible(false)
                    if (StatusCodes.isSuccess(response.code)) {
                        // This runs only when StatusCodes.isSuccess accepts the response code.
                        // Otherwise the server's msg is shown and the view stays open.
                        mView.dismissView()
                    } else {
                        mView?.showMessage(response.msg)
                    }
                }, onError = {
                    mView?.setLoadingVisible(false)
                    mView?.showMessage("网络开小差了，请重试")
                })
        addDisposable(DisposableWrapper(disposable))
    }

    fun addQuickReply(content: String, delIsOpen: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView?.showMessage("网络开小差了，请重试")
            return
        }
        val disposable = business.addQuickReply(content, delIsOpen)
                .doOnSubscribe { mView.setLoadingVisible(true) }
                .subscribeBy(onNext = { response ->
                    mView.setLoadingVisible(false)
                    if (StatusCodes.isSuccess(response.code)) {
                        mView.dismissView()
                    } else {
                        mView?.showMessage(response.msg)
                    }
                }, onError = {
                    mView?.setLoadingVisible(false)
                    mView?.showMessage("网络开小差了，请重试")
                })
        addDisposable(DisposableWrapper(disposable))
    }

}
