/*
 * Loads share content for one order and hands it to the view. Timeouts show a fixed no-network
 * message, and other errors show their own message or an empty string. The subscription is
 * registered through addDisposable so it is tracked with the presenter.
 */
package unnamed

class ShareOrderPresenter : BasePresenter2<ShareView>() {
    private val orderBusinessLazy: Lazy<OrderInteractor> = lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    fun loadShareInfo(orderId: String) {
        val shareInfoFlowable = orderBusiness
                .getShareInfo(orderId)
        val disposable = RxUtils.subscribe(shareInfoFlowable, onError = {
                if (ResponseParser.isTimeout(it)) {
                    view.showError("当前无网络连接，请重试")
                } else {
                    view.showError(it.message ?: "")
                }
            }) { shareOrderEntity ->
                view.showShareContent(shareOrderEntity)
            }
        addDisposable(DisposableWrapper(disposable))
    }

    private val orderBusiness: OrderInteractor
        get() = orderBusinessLazy.value

}
