package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the pay center for an order's payment state (PriveTixPayManager's query calls). A reply
 * with code 0 hands its "data" to the callback; any other reply or a failed request is an error.
 */
public class OrderQueryHelper {

    private static final String ORDER_QUERY_URL = "https://paycenter.example/sy/mobile/mobilepay/query_order";

    public static void queryOrder(String merchantId, String orderId, String userId, final OrderQueryCallback callback) {
        String url = ORDER_QUERY_URL + "?fid=" + merchantId + "&orderId=" + orderId + "&userId=" + userId;
        HttpClient2.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        callback.onSuccess(json.optString("data"));
                    } else {
                        callback.onError(code, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(-1, errMsg);
            }
        });
    }

    /** The query for one order of the merchant PriveTixPayManager was set up with. */
    public static void queryOrder(String orderId, OrderQueryCallback callback) {
        queryOrder(PriveTixPayManager.merchantId, orderId, "", callback);
    }
}
