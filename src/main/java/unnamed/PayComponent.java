/*
 * A lower-level payment component. It starts payments by order, amount and type, channel or URL,
 * reports their status to a PayStatusListener, sends the available channels to a PayStateListener
 * and exposes its PayService.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.modules.usercenter.pay.entity.PayOrderEntity;

import javax.inject.Singleton;

@Singleton
public interface PayComponent {
	@Deprecated
	void initPay(Context context, String key);

	/**
	 * PayManager calls this with a channel that may already be rewritten from "wechat" to "wft".
	 */
	void payWithOrder(Activity activity, String orderId, String orderName, long orderTime, String payType, String businessId, String subBusinessId, PayStatusListener listener);

	void payWithType(Activity activity, String amount, String payType, PayStatusListener listener);

	void payByChannel(Activity activity, String channel, PayStatusListener listener);

	void payByUrl(String url, String params);

	void setPayStateListener(PayStateListener listener);

	void requestTopUpPay(TopUpPayRequester requester, String payType, PayApi.PayCallback callback);

	PayOrderEntity getPayOrder();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	PayService getPayService();

	/**
	 * PayManager calls this in unbindService after cancelling and unbinding the PayService.
	 */
	void releasePay();
}
