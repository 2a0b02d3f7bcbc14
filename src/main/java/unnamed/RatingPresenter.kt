/*
 * Submits an order rating through the order interactor and reports the result through a RetryView
 * and the global toaster.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class RatingPresenter : BasePresenter2<RetryView>() {


    /**
     * @param id        猎人ID
     * @param bid       订单ID
     * @param score     评分
     * @param comment   评价
     * @param serviceId 评价服务标签ID
     *
     */
    fun submitRating(id: String, bid: String, score: String, comment: String? = "", serviceId: String? = "") {
        val orderInteractor = OrderComponentHolder.getOrderComponent().getOrderBusiness()
        // Code 0 calls showRetry on the view, while other codes and stream errors appear as
        // toasts. comment and serviceId default to an empty string.
        val disposable = orderInteractor.evaluateOrder(id, bid, score, comment, serviceId).subscribeBy(onError = {
            SkeletonDI.getInstance().toaster.show(it.message.toString())
        }, onNext = {
            if (it.code == 0) {
                mView.showRetry()
            } else {
                SkeletonDI.getInstance().toaster.show(it.msg)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

}
