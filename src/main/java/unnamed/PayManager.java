/*
 * Implements PayApi on top of the app's PayComponent and its PayService, both taken from
 * SkeletonDI. Each payment stores the caller's PayCallback, shows a loading dialog and passes the
 * one shared PayResultListener. That listener dismisses the dialog and forwards the outcome to
 * whichever callback was stored last, so a newer payment replaces an earlier caller's callback.
 * fetchPayChannels decides whether WeChat payments use the wft channel. unbindService cancels any
 * payment, unbinds, releases the component and drops the callback.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableEmitter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.skeleton.modules.order.entity.OrderEntity;

import io.reactivex.BackpressureStrategy;

public class PayManager implements PayApi {
	/**
	 * Resolved when the instance is created, so SkeletonDI must already provide the navigator and
	 * its pay component.
	 */
	private PayService payService = SkeletonDI.getInstance().getAppNavigator().getPayComponent().getPayService();
	/**
	 * Changed only by fetchPayChannels, and only when the channel list contains "70" or "71".
	 */
	private boolean useWftChannel = false;

	private PayCallback payCallback;
	private PayResultListener payListener = new PayResultListener();

	public PayManager() {
		// Registers the shared listener so the service's outcomes reach the stored payCallback.
		payService.setListener(this.payListener);
	}

	@Override
	public void pay(Activity activity, String payType, int amount, PayCallback callback) {
		this.payCallback = callback;
		// Example: "wechat" with useWftChannel true becomes "wft"; "alipay" passes through
		// unchanged. Amount 100 is sent as "100".
		String channel = "wechat".equals(payType) && this.useWftChannel ? "wft" : payType;
		SkeletonDI.getInstance().getLoadingDialog().show(activity, "正在支付");
		SkeletonDI.getInstance().getAppNavigator().getPayComponent().payWithType(activity, amount + "", channel, this.payListener);
	}

	@Override
	public void payWithOrder(Activity activity, String orderId, String orderName, long orderTime, String payType, String businessId, String subBusinessId, PayCallback callback) {
		this.payCallback = callback;
		String channel = "wechat".equals(payType) && this.useWftChannel?"wft":payType;
		SkeletonDI.getInstance().getLoadingDialog().show(activity, "正在支付");
		SkeletonDI.getInstance().getAppNavigator().getPayComponent().payWithOrder(activity, orderId, orderName, orderTime, channel, businessId, subBusinessId, this.payListener);
	}

	@Override
	public void fetchPayChannels(final PayCallback callback) {
		SkeletonDI.getInstance().getAppNavigator().getPayComponent().setPayStateListener(new PayStateListener() {
			public void onResult(String channels) {
				// For a null or empty channel list the callback is never called.
				if(!TextUtils.isEmpty(channels)) {
					String supported = "";
					// Matching is by substring. "70" gives "wechat" with wft off, any "71" turns
					// wft on, and "20" appends ";alipay". So "70,20" gives "wechat;alipay", and
					// "20" alone gives ";alipay". A list with neither 70 nor 71 leaves
					// useWftChannel unchanged.
					if(channels.contains("70") || channels.contains("71")) {
						supported = "wechat";
						if(channels.contains("71")) {
							PayManager.this.useWftChannel = true;
						} else {
							PayManager.this.useWftChannel = false;
						}
					}

					if(channels.contains("20")) {
						supported = supported + ";alipay";
					}

					if(callback != null) {
						callback.onPaySuccess(supported, 0, (String)null);
					}
				}

			}

			// Errors reach the caller as a success with an empty channel list, not through
			// onPayError.
			public void onError(int code, String message) {
				if(callback != null) {
					callback.onPaySuccess("", 0, (String)null);
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SkeletonDI.getInstance().getAppNavigator().getPayComponent().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void bindService(Context context) {
		this.payService.bindContext(context);
	}

	@Override
	public void unbindService(Context context) {
		// Cancels before unbinding, so the payment stops while the context is still bound.
		this.payService.cancelPay();
		this.payService.unbindContext(context);
		SkeletonDI.getInstance().getAppNavigator().getPayComponent().releasePay();
		if(this.payCallback != null) {
			this.payCallback = null;
		}

	}

	@Override
	public void dismissDialog() {
		SkeletonDI.getInstance().getLoadingDialog().dismiss();
	}

	@Override
	public Flowable<Boolean> payOrder(final Activity activity, final OrderEntity order, final String orderId, final String orderName, final String payType) {
		return Flowable.create(new FlowableOnSubscribe<Boolean>() {
			public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
				// Uses a callback of its own, which replaces any stored payCallback. The business
				// ids are fixed. A success emits true and completes; a failure emits
				// DataRuntimeException with the message and code.
				PayManager.this.payWithOrder(activity, orderId, orderName, order.getOrderTime(), payType, "12201", "12200", new PayCallback() {
					public void onPaySuccess(String result, int code, String message) {
						emitter.onNext(Boolean.valueOf(true));
						emitter.onComplete();
					}

					public void onPayError(int code, String message) {
						emitter.onError(new DataRuntimeException(message, message, code));
					}
				});
			}
		}, BackpressureStrategy.BUFFER);
	}

	/**
	 * The one listener given to both the service and the component; every outcome first dismisses
	 * the loading dialog.
	 */
	class PayResultListener implements PayStatusListener {
		@Override
		public void onSuccess(int code, String message) {
			SkeletonDI.getInstance().getLoadingDialog().dismiss();
			if(PayManager.this.payCallback != null) {
				// The success code and message are dropped; the caller always gets ("", 0, "").
				PayManager.this.payCallback.onPaySuccess("", 0, "");
			}

		}

		@Override
		public void onFailed(int code, String message, int errorCode, String errorMessage) {
			SkeletonDI.getInstance().getLoadingDialog().dismiss();
			if(PayManager.this.payCallback != null) {
				// Passes code 0 and the first message; errorCode and errorMessage are ignored.
				PayManager.this.payCallback.onPayError(0, message);
			}

		}

		@Override
		public void onCancel() {
			SkeletonDI.getInstance().getLoadingDialog().dismiss();
			if(PayManager.this.payCallback != null) {
				// A cancellation reaches the caller as an error with code -2 and a fixed message.
				PayManager.this.payCallback.onPayError(-2, "\u53d6\u6d88\u652f\u4ed8");
			}

		}
	}
}
