package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.modules.usercenter.pay.entity.PayOrderEntity;

/**
 * Stand-in for the pay component (AppNavigator.getPayComponent, HostAppDelegate.getPayComponent):
 * the payment module itself is not part of this tree, so every payment answers unpaid. Each pay
 * call reports a failure to its listener and to the pay service's listener, fetching channels
 * reports an error, and no order is ever created.
 */
public final class PayModule implements PayComponent {

	private static final String UNPAID_MESSAGE = "支付不可用";

	private static final PayModule INSTANCE = new PayModule();

	public static PayModule getInstance() {
		return INSTANCE;
	}

	private final UnpaidPayService payService = new UnpaidPayService();

	private PayModule() {
	}

	@Deprecated
	@Override
	public void initPay(Context context, String key) {
	}

	@Override
	public void payWithOrder(Activity activity, String orderId, String orderName, long orderTime, String payType, String businessId, String subBusinessId, PayStatusListener listener) {
		answerUnpaid(listener);
	}

	@Override
	public void payWithType(Activity activity, String amount, String payType, PayStatusListener listener) {
		answerUnpaid(listener);
	}

	@Override
	public void payByChannel(Activity activity, String channel, PayStatusListener listener) {
		answerUnpaid(listener);
	}

	@Override
	public void payByUrl(String url, String params) {
		answerUnpaid(null);
	}

	/** No pay channel is offered: the listener gets an error at once. */
	@Override
	public void setPayStateListener(PayStateListener listener) {
		if (listener != null) {
			listener.onError(PayStatusListener.STATUS_FAIL, UNPAID_MESSAGE);
		}
	}

	@Override
	public void requestTopUpPay(TopUpPayRequester requester, String payType, PayApi.PayCallback callback) {
		if (callback != null) {
			callback.onPayError(PayStatusListener.STATUS_FAIL, UNPAID_MESSAGE);
		}
	}

	/** No order is ever created here. */
	@Override
	public PayOrderEntity getPayOrder() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PriveTixPayManager.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public PayService getPayService() {
		return payService;
	}

	@Override
	public void releasePay() {
		payService.setListener(null);
	}

	private void answerUnpaid(PayStatusListener listener) {
		if (listener != null) {
			listener.onFailed(PayStatusListener.STATUS_FAIL, UNPAID_MESSAGE, PayStatusListener.STATUS_FAIL, UNPAID_MESSAGE);
		}
		PayStatusListener serviceListener = payService.listener;
		if (serviceListener != null && serviceListener != listener) {
			serviceListener.onFailed(PayStatusListener.STATUS_FAIL, UNPAID_MESSAGE, PayStatusListener.STATUS_FAIL, UNPAID_MESSAGE);
		}
	}

	/** Keeps the listener PayManager installs; cancelling reports onCancel to it. */
	private static final class UnpaidPayService implements PayService {
		private PayStatusListener listener;

		@Override
		public void bindContext(Context context) {
		}

		@Override
		public void unbindContext(Context context) {
		}

		@Override
		public void cancelPay() {
			if (listener != null) {
				listener.onCancel();
			}
		}

		@Override
		public void setListener(PayStatusListener listener) {
			this.listener = listener;
		}
	}
}
