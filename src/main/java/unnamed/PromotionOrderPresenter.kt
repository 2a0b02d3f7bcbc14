/*
 * Loads the promotion account, loads the coupon list and creates wallet charge orders through
 * PromotionService, passing the results to a PromotionAccountView. Each method checks the network
 * first and makes no request when offline; subscriptions are registered through addDisposable.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager

class PromotionOrderPresenter : BasePresenter2<PromotionAccountView>() {
    private val mPromotionService by lazy { PromotionService.getInstance() }

    fun loadAccountInfo() {
        // When NetworkManager.getInstance().isNetworkAvailable() is false, no request is made and only the retry view is
        // shown.
        if (!NetworkManager.getInstance().isNetworkAvailable())
            mView.setPushEnabled(true)
        else {
            // setAutoRenew(true) at subscription is paired with setAutoRenew(false) in both
            // callbacks. On failure, ResponseParser's numeric code goes to updateSettingState
            // together with true.
            val observable = mPromotionService.getSpreadAccountInfo().doOnSubscribe { mView.setAutoRenew(true) }
            addDisposable(DisposableWrapper(RxUtils.subscribe(observable, onNext = {
                mView.setAutoRenew(false)
                mView.showAccountInfo(it)
            }, onError = {
                mView.setAutoRenew(false)
                var code = ResponseParser.getErrorCode(it)
                mView.updateSettingState(true, code)
            })))
        }
    }

    fun createOrder(price: Float, couponId: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable())
            mView.showSettingMessage("网络异常")
        else {
            // Success passes the pay center id as a string, the sign and the order time to the
            // view. Failure shows the throwable's message, or an empty string when it has none.
            val observable = mPromotionService.chargeSpreadWallet(price, couponId).doOnSubscribe { mView.setLoadingVisible(true) }
            addDisposable(DisposableWrapper(RxUtils.subscribe(observable, onNext = {
                mView.setLoadingVisible(false)
                mView.showAccountBalance(it.payCenterId.toString(), it.sign, it.order.orderTime)
            }, onError = {
                mView.setLoadingVisible(false)
                mView.showSettingMessage(it.message.orEmpty())
            })))
        }
    }

    fun loadCoupons(price: Float) {
        // When offline, this calls setPushEnabled(true) without any request, the same as
        // loadAccountInfo.
        if (!NetworkManager.getInstance().isNetworkAvailable())
            mView.setPushEnabled(true)
        else {
            // The empty doOnSubscribe and empty onError mean no loading state is shown and
            // failures give no feedback; only a successful result reaches the view.
            val observable = mPromotionService.getPopularizeCouponList(price).doOnSubscribe { }
            addDisposable(DisposableWrapper(RxUtils.subscribe(observable, onNext = {
                mView.showCouponInfo(it)
            }, onError = {

            })))
        }
    }
}
