/*
 * Payment operations for an activity: plain or order payments that report through PayCallback, a
 * query for available channels, forwarding of activity results, service binding and an Rx order
 * payment.
 */
package unnamed;

import io.reactivex.Flowable;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.modules.order.entity.OrderEntity;

public interface PayApi {
	/**
	 * The amount is an int; PayManager passes it on as its decimal string.
	 */
	void pay(Activity activity, String payType, int amount, PayApi.PayCallback callback);

	void payWithOrder(Activity activity, String orderId, String orderName, long orderTime, String payType, String businessId, String subBusinessId, PayApi.PayCallback callback);

	void fetchPayChannels(PayApi.PayCallback callback);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void bindService(Context context);

	void unbindService(Context context);

	void dismissDialog();

	Flowable<Boolean> payOrder(Activity activity, OrderEntity order, String orderId, String orderName, String payType);

	/**
	 * Gets either a success with a result string, a code and a message, or an error code with a
	 * message.
	 */
	public interface PayCallback {
		void onPaySuccess(String result, int code, String message);

		void onPayError(int code, String message);
	}
}
