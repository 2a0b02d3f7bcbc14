package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privetix.skeleton.modules.usercenter.pay.entity.PayOrderEntity;
import com.privetix.skeleton.modules.usercenter.pay.entity.TopUpOrderEntity;
import com.privetix.thirdpaysdk.open.APPayType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay component (AppNavigator.getPayComponent, HostAppDelegate.getPayComponent): hands each
 * payment to the pay center's PriveTixPayManager, which asks the pay center for the order and
 * starts the channel's pay SDK (Alipay, WeChat, SwiftPass, Braintree). Their answers reach the
 * listener of the payment, or the pay service's listener when the caller gave none.
 */
public final class PayModule implements PayComponent {

	private static final PayModule INSTANCE = new PayModule();

	public static PayModule getInstance() {
		return INSTANCE;
	}

	private final ListenerPayService payService = new ListenerPayService();

	/** The last order handed to the pay center; the web pay page posts its fields. */
	private PayOrderEntity payOrder;

	/** The payment waiting for its answer; cancelPay cancels it. */
	private StatusCallback pending;

	private PayModule() {
	}

	@Deprecated
	@Override
	public void initPay(Context context, String key) {
		PriveTixPayManager.getInstance().setMerchant(PriveTixPayManager.merchantId, key);
		payService.bindContext(context);
	}

	@Override
	public void payWithOrder(Activity activity, String orderId, String orderName, long orderTime, String payType, String businessId, String subBusinessId, PayStatusListener listener) {
		// the callers pass the pay center order id, its signature and time, the channel, then the
		// pay center's service id and merchant id (fid) of their business
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("fid", subBusinessId);
		fields.put("serviceId", businessId);
		fields.put("orderId", orderId);
		fields.put("sign", orderName);
		fields.put("payType", payType);
		fields.put("time", String.valueOf(orderTime));
		payOrder = new PayOrderEntity(fields);
		PriveTixPayManager.getInstance().payWithTypeAndParams(activity, orderParams(orderId, orderName, orderTime), toPayType(payType),
				businessId, subBusinessId, newCallback(listener));
	}

	/** A payment of an amount with no order yet: the pay center's cashier screen makes it. */
	@Override
	public void payWithType(Activity activity, String amount, String payType, PayStatusListener listener) {
		Bundle goods = new Bundle();
		goods.putString("goodsPrice", amount);
		goods.putString("payChannel", payType);
		PriveTixPayManager.getInstance().startPay(activity, PayParams.fromBundle(goods), newCallback(listener));
	}

	/** A web page's native pay: channel is the page's JSON with the order (orderId, sign, time, payType). */
	@Override
	public void payByChannel(Activity activity, String channel, PayStatusListener listener) {
		StatusCallback callback = newCallback(listener);
		try {
			JSONObject order = readOrder(channel);
			PriveTixPayManager.getInstance().payWithType(activity, orderParams(order.optString("orderId"), order.optString("sign"),
					order.optLong("time")), toPayType(order.optString("payType")), callback);
		} catch (JSONException e) {
			callback.onFailure(PayStatusListener.STATUS_FAIL, e.getMessage(), null);
		}
	}

	/**
	 * UserCenterRouter.showLoading calls this once at start with the pay center's merchant id and
	 * service id, which PriveTixPayManager sends with every order of the default merchant.
	 */
	@Override
	public void payByUrl(String url, String params) {
		PriveTixPayManager.getInstance().setMerchant(url, params);
	}

	/** Asks the pay center which channels the default merchant's service takes (e.g. "70,20"). */
	@Override
	public void setPayStateListener(PayStateListener listener) {
		PayTypeFetcher.fetchPayTypeByService(PriveTixPayManager.merchantKey, listener);
	}

	/** A web page's top-up: its JSON names the order, which the requesting screen pays. */
	@Override
	public void requestTopUpPay(TopUpPayRequester requester, String payType, PayApi.PayCallback callback) {
		try {
			JSONObject order = readOrder(payType);
			requester.requestTopUp(order.optString("orderId"), order.optString("sign"), order.optLong("time"),
					order.optString("payType"), new TopUpOrderEntity(), callback);
		} catch (JSONException e) {
			callback.onPayError(PayStatusListener.STATUS_FAIL, e.getMessage());
		}
	}

	@Override
	public PayOrderEntity getPayOrder() {
		return payOrder;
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
		pending = null;
		PriveTixPayManager.getInstance().release();
	}

	private static PayParams orderParams(String orderId, String sign, long time) {
		Bundle order = new Bundle();
		order.putString("orderId", orderId);
		order.putString("sign", sign);
		order.putLong("time", time);
		return PayParams.fromBundle(order);
	}

	/** The web pages send {"param": {...order...}, "callback": ..., "cbparam": ...}. */
	private static JSONObject readOrder(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		JSONObject param = object.optJSONObject("param");
		return param != null ? param : object;
	}

	/** The app's channel names (PayChannelKeys, and "wft" once the pay center offers it). */
	private static APPayType toPayType(String payType) {
		if ("alipay".equals(payType)) {
			return APPayType.Alipay;
		}
		return "wft".equals(payType) ? APPayType.WX_WFT : APPayType.WX_Native;
	}

	private StatusCallback newCallback(PayStatusListener listener) {
		pending = new StatusCallback(listener);
		return pending;
	}

	/** Tells a pay SDK's answer to the payment's listener as PayManager reads it. */
	private final class StatusCallback implements PayCallback {
		private final PayStatusListener listener;

		StatusCallback(PayStatusListener listener) {
			this.listener = listener;
		}

		private PayStatusListener target() {
			if (pending == this) {
				pending = null;
			}
			return listener != null ? listener : payService.listener;
		}

		@Override
		public void onSuccess(APPayType payType) {
			PayStatusListener target = target();
			if (target != null) {
				target.onSuccess(PayStatusListener.STATUS_SUCCESS, payType == null ? "" : payType.name());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorDetail, APPayType payType) {
			PayStatusListener target = target();
			if (target != null) {
				target.onFailed(PayStatusListener.STATUS_FAIL, errorDetail, errorCode, errorDetail);
			}
		}

		@Override
		public void onCancel() {
			PayStatusListener target = target();
			if (target != null) {
				target.onCancel();
			}
		}
	}

	/** Keeps the listener PayManager installs; cancelling ends the payment still waiting. */
	private final class ListenerPayService implements PayService {
		private PayStatusListener listener;

		/** The WeChat pay SDK needs its API made with a context before it can pay. */
		@Override
		public void bindContext(Context context) {
			WxApiHelper.getInstance().init(context.getApplicationContext());
		}

		/** The WeChat API holds the application context only: nothing to let go of. */
		@Override
		public void unbindContext(Context context) {
		}

		@Override
		public void cancelPay() {
			if (pending != null) {
				pending.onCancel();
			}
		}

		@Override
		public void setListener(PayStatusListener listener) {
			this.listener = listener;
		}
	}
}
