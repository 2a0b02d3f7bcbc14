/*
 * Requests a top-up payment for an order and reports the outcome to a PayCallback.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.pay.entity.TopUpOrderEntity;

public interface TopUpPayRequester {
	void requestTopUp(String first, String second, Long amount, String payType, TopUpOrderEntity order, PayApi.PayCallback callback);
}
