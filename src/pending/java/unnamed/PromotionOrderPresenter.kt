package unnamed

import com.privetix.skeleton.manager.NetworkManager

class PromotionOrderPresenter : BasePresenter2<PromotionAccountView>() {
    private val mPromotionBusiness by lazy { PromotionBusiness.getInstance() }

    fun loadAccountInfo() {
        // When NetworkManager.getInstance().isNetworkAvailable() is false, no request is made and only the retry view is
        // shown.
        if (!NetworkManager.getInstance().isNetworkAvailable())
            mView.setRetryVisible(true)
        else {
            // Loading is shown on subscribe and hidden on both success and error.
            val observable = mPromotionBusiness.requestAccountInfo().doOnSubscribe { mView.showLoading(true) }
            addDisposable(DisposableWrapper(RxUtils.subscribe(observable, onNext = {
                mView.showLoading(false)
                mView.showAccountInfo(it)
            }, onError = {
                mView.showLoading(false)
                var code = ResponseParser.getErrorCode(it)
                mView.showError(true, code)
            })))
        }
    }

    fun createOrder(price: Float, couponId: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable())
            mView.showMessage("网络异常")
        else {
            val observable = mPromotionBusiness.promotionCreateOrder(price, couponId).doOnSubscribe { mView.showOverrideLoading(true) }
            // payCenterId is passed as a string together with the sign and order time from the
            // same response.
            addDisposable(DisposableWrapper(RxUtils.subscribe(observable, onNext = {
                mView.showOverrideLoading(false)
                mView.showAccountBalance(it.payCenterId.toString(), it.sign, it.order.orderTime)
            }, onError = {
                mView.showOverrideLoading(false)
                mView.showMessage(it.message.orEmpty())
            })))
        }
    }

    fun loadCoupons(price: Float) {
        if (!NetworkManager.getInstance().isNetworkAvailable())
            mView.setRetryVisible(true)
        else {
            // Coupons use an empty subscribe action, so no loading indicator is shown for this
            // request.
            val observable = mPromotionBusiness.requestCoupons(price).doOnSubscribe { }
            addDisposable(DisposableWrapper(RxUtils.subscribe(observable, onNext = {
                mView.showCouponInfo(it)
            }, onError = {

            })))
        }
    }
}
