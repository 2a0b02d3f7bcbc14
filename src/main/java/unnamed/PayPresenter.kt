/*
 * Runs the payment step for a PresaleOrderView. requestPay places the order and either reports
 * success or hands the payment data to startPay. startCountdown then shows the remaining seconds
 * of a fixed payment window and calls onSignUpFailed when the window runs out. The pay channel is
 * remembered across calls through a cache keyed "quick_pay_channel". The business object and the
 * cache are both created lazily on first access.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class PayPresenter : BasePresenter2<PresaleOrderView>() {
	private val businessDelegate = lazy {
		PayBusinessFactory()
	}
	
	private val business
		get() = businessDelegate.value
	
	private val cacheDelegate = lazy {
		PayCacheFactory()
	}
	
	private val cache
		get() = cacheDelegate.value
	
	/**
	 * The length of the payment window in seconds; orderTime is also read as seconds, because the
	 * current time is divided by 1000.
	 */
	private val timeLimit = 180L
	
	fun startCountdown(orderTime: Long) {
		// Remaining seconds of the payment window, never more than the limit
		var end = orderTime + timeLimit
		val now = System.currentTimeMillis() / 1000
		// Example: with orderTime 1000, now 1050, end is 1180 and duration is 130. If orderTime
		// lies in the future, for example with now 900, duration would be 280, so the cap reduces
		// it to 180.
		var duration = end - now
		if (duration > timeLimit) {
			duration = timeLimit
		}
		
		if (duration <= 0) {
			mView.onSignUpFailed()
		} else {
			// Emits 0 through duration-1, one value per second, so the view counts down from
			// duration to 1; when the range completes, onSignUpFailed is called.
			val disposable = Flowable.intervalRange(0, duration, 0, 1, TimeUnit.SECONDS)
					.observeOn(AndroidSchedulers.mainThread()).doOnComplete {
						mView.onSignUpFailed()
					}.subscribeBy(onError = IgnoreTimerError, onNext = { elapsed ->
						mView.updateCountdown(duration - elapsed)
					})
			
			addDisposable(DisposableWrapper(disposable))
		}
	}
	
	fun refreshTimer() {
		// The value from getServerTime is passed straight to setWalletBalance, and any error is
		// dropped.
		business.getServerTime().subscribeBy(onError = IgnoreTimeUpError, onNext = {
			mView.setWalletBalance(it)
		})
	}
	
	fun requestPay(activityId: String, couponId: String, num1: Int, num2: Int) {
		if (!NetworkManager.getInstance().isConnected) {
			mView.showMessage("网络异常，请检查网络设置")
		} else {
			mView.setLoadingState(true)
			business.payOrder(activityId, couponId, num1, num2).subscribeBy(onError = {
				mView.setLoadingState(false)
				mView.showMessage(it.message ?: "报名失败！")
			}, onNext = {
				mView.setLoadingState(false)
				if (it.sign == null || it.payCenterId == null || it.sign.isEmpty() || it.payCenterId.isEmpty()) {
					mView.onSignUpSuccess()
				} else {
					mView.startPay(it.payCenterId, it.sign, it.order.orderTime.toLong())
				}
			})
		}
	}
	
	fun restorePayChannel() {
		// Reads the value stored by savePayChannel under the same key, with "wechat" passed as the
		// fallback.
		mView.setPayChannel(cache.get("quick_pay_channel", "wechat"))
	}
	
	fun savePayChannel(payType: String?) {
		// A null payType is stored as an empty string.
		val type = payType ?: ""
		cache.put("quick_pay_channel", type)
	}
}
