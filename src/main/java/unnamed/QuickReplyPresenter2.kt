package unnamed

import com.privetix.skeleton.manager.NetworkManager

class QuickReplyPresenter2 : BasePresenter2<QuickReplyView2>() {
    private val business: OrderInteractor by lazy {
        OrderComponentHolder.orderComponent.getOrderBusiness()
    }

    fun loadQuickReplies(type: Int = 1) {
        SkeletonDI.appCmp().accountManager.userId
        val networkManager = NetworkManager.getInstance()
        // When offline, the network error is shown and no request is made.
        if (!networkManager.isConnected()) {
            view.setNetworkError(true)
            return
        }
        addDisposable(
            DisposableWrapper(RxUtils.subscribe(business.getQuickReplyList(type).doOnSubscribe {
                view.setLoading(true)
            },
                onNext = {
                    view.setLoading(false)
                    if (StatusCodes.isSuccess(it.code)) {
                        // A non-empty list is reordered by the IDs cached for this type. An empty
                        // list shows the empty state.
                        if (it.data != null && it.data!!.isNotEmpty()) {
                            view.showQuickReplies(QuickReplyCache.sortByCachedIds(it.data ?: emptyList(), type))
                        } else {
                            view.setEmpty(true)
                        }
                    } else {
                        // A failing status code is passed to the view as the load error.
                        view.setLoadError(true, it.code)
                    }
                }))
        )
    }
}
